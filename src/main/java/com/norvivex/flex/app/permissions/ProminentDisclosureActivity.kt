/*
 * Hosts ProminentDisclosureFragment in a dedicated screen and handles the system result for
 * permission request code 1. Whatever the result, it logs each denied entry, refreshes the
 * LocationViewModel and finishes, returning the user to the previous screen. The companion's
 * permission list is shared with DisclosureLauncher.
 */
package com.norvivex.flex.app.permissions

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.norvivex.flex.AppPreferences
import com.norvivex.flex.ctech.R
import ext.addFragmentIfAbsent
import location.LocationViewModel
import log.logE
import log.logV
import org.koin.android.viewmodel.ext.android.viewModel

class ProminentDisclosureActivity : AppCompatActivity() {

  val viewModel: LocationViewModel by viewModel()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_prominent_disclosure)
    AppPreferences(this)


    addFragmentIfAbsent(
        containerId = R.id.frameLayout_prominentDisclosure,
        fragment = ProminentDisclosureFragment(),
        tag = ProminentDisclosureFragment.TAG
    )
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
    logV { "onRequestPermissionsResult" }
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    when(requestCode) {
      // Finishes even when grantResults is empty or denied; only code 1 is handled.
      1 -> {
        grantResults.forEachIndexed { idx, permGranted ->
          if(permGranted != PackageManager.PERMISSION_GRANTED) logE { "onRequestPermissionsResult: permission ${permissions[idx]} is not granted" }
        }
        viewModel.refresh()
        finish()
      }
    }
  }

  companion object {
    /**
     * A getter, so each access builds a new single-element array; every SDK branch yields
     * ACCESS_FINE_LOCATION.
     */
    val locationPermissions: Array<String>
      get() = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
        Build.VERSION.SDK_INT == Build.VERSION_CODES.Q -> arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
        else -> arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
      }
  }
}
