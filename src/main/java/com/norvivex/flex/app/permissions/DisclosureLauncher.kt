/*
 * Decides, when invoked, how to get fine-location access from the user for the given activity. It
 * does nothing once the "share_location_prominent_disclosure" preference is true, and nothing when
 * the permission is already granted. Otherwise it asks the system right away when no rationale is
 * due and the prefs flag is false, and opens ProminentDisclosureActivity in any other case.
 * Implementing () -> Unit lets callers pass it wherever a plain function is expected.
 */
package com.norvivex.flex.app.permissions

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.norvivex.flex.AppPreferences
import log.logV

class DisclosureLauncher(val activity: AppCompatActivity): () -> Unit {

  override fun invoke() {

    val shouldShow = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)
    val asked = AppPreferences(activity).isFirstLocationPermissionAsked()
    val shown = AppPreferences(activity).sharedPreferences.getBoolean("share_location_prominent_disclosure", false)

    logV {
      "showShareLocationProminentDisclosure shouldShow=$shouldShow" +
          " first=$asked shown=$shown"
    }

    if(!shown) {
      when {
        ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED -> {
          logV { "showShareLocationProminentDisclosure: permission granted" }
        }
        (!shouldShow && !asked) -> {
          val locationPermissions = ProminentDisclosureActivity.locationPermissions
          logV { "showShareLocationProminentDisclosure: requesting permission" }
          // Request code 0, so the result comes back to the given activity's
          // onRequestPermissionsResult under code 0.
          ActivityCompat.requestPermissions(activity, locationPermissions, 0)
        }
        else -> {
          activity.startActivity(
            Intent(activity, ProminentDisclosureActivity::class.java).apply {
              // SINGLE_TOP reuses the disclosure screen if it is already on top of the task, so
              // repeated invocations do not stack copies.
              flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            })
        }
      }
    }
  }
}
