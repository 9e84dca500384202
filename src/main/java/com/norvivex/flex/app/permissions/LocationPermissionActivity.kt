/*
 * Provides a base activity that runs the fine-location permission flow and reports the outcome
 * through an optional Callback. requestLocationAccess chooses the texts by SDK level and delegates
 * to requestLocationPermission or its own Q branch. Those check, in order, for an existing grant,
 * then for a direct system request, then for a rationale dialog whose positive answer leads to
 * launchPermissionRequest. Results for request code 0 come back in onRequestPermissionsResult,
 * which updates the prefs flag, notifies the callback and refreshes the shared LocationViewModel,
 * as onResume also does. onCreate must run before any request, because it sets settings.
 */
package com.norvivex.flex.app.permissions

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.startup2.BaseFlexActivity
import com.norvivex.flex.AppPreferences
import com.norvivex.flex.ctech.R
import location.BackgroundGrantedLog
import location.BackgroundStateLog
import location.ForegroundGrantedLog
import location.ForegroundStateLog
import location.LocationStateObserver
import location.LocationViewModel
import location.RationaleDialogLog
import log.logE
import log.logV
import org.koin.android.viewmodel.ext.android.viewModel

/**
 * A base for Activities that might need the fine location permission.
 */
abstract class LocationPermissionActivity : BaseFlexActivity() {

  val viewModel: LocationViewModel by viewModel()

  /**
   * Assigned in onCreate; calling a request method earlier throws
   * UninitializedPropertyAccessException.
   */
  lateinit var settings: AppPreferences
  /**
   * Every notification goes through a safe call, so nothing is reported while this is null.
   */
  var callback: Callback? = null

  interface Callback {
    fun onGranted()
    fun onDenied()
  }

  /**
   * Requests the location permission for [feature] in the way that fits the Android version.
   *
   * @see requestLocationPermission
   */
  fun requestLocationAccess(@StringRes feature: Int) {
    when {
      // R and later use the foreground summary text, while Q and older use the background summary.
      Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> requestLocationPermission(
        tag = "foreground",
        feature = feature,
        summary = R.string.location_dialog_title,
        description = R.string.foreground_location_summary,
        locationPermissionManiest = Manifest.permission.ACCESS_FINE_LOCATION
      )
      // Repeats the decision of requestLocationPermission inline but logs the Background* state
      // entries instead of the Foreground* ones.
      Build.VERSION.SDK_INT == Build.VERSION_CODES.Q -> {
        val shouldShow = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)
        val asked = settings.isFirstLocationPermissionAsked()
        logV(BackgroundStateLog(shouldShow, false, asked))
        when {
          // already granted
          ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED -> {
            logV(BackgroundGrantedLog)
            callback?.onGranted()
          }
          // no rationale needed: ask the system directly
          (!shouldShow && !asked) -> launchPermissionRequest(
            locationPermissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
          )
          else -> showRationaleDialog(
            feature = intArrayOf(feature),
            description = R.string.background_location_summary,
            locationPermissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
          )
        }
      }
      else -> {
        requestLocationPermission(
          tag = "foreground",
          feature = feature,
          summary = R.string.location_dialog_title,
          description = R.string.background_location_summary,
          locationPermissionManiest = Manifest.permission.ACCESS_FINE_LOCATION
        )
      }
    }
  }
  /**
   * Requests [locationPermissionManiest], showing a rationale dialog first when needed.
   */
  fun requestLocationPermission(
    tag: String,
    @StringRes feature: Int,
    @StringRes summary: Int,
    @StringRes description: Int,
    locationPermissionManiest: String,
    isBackground: Boolean = false) {
    // The order matters: a grant wins first, then a direct request when no rationale is due and
    // the flag is false, otherwise the rationale dialog; e.g. shouldShow=true goes to the dialog
    // even if the flag is false.
    val shouldShow = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)
    val asked = settings.isFirstLocationPermissionAsked()
    logV(ForegroundStateLog(shouldShow, false, asked))
    when {
      // already granted
      ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED -> {
        logV(ForegroundGrantedLog)
        callback?.onGranted()
      }
      // no rationale needed: ask the system directly
      (!shouldShow && !asked) -> launchPermissionRequest(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION))
      else -> showRationaleDialog(
          feature = intArrayOf(feature),
          description = description,
          locationPermissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
      )
    }
  }

  fun launchPermissionRequest(locationPermissions: Array<String>) {
    logV { "launchPermissionRequest" }
    ActivityCompat.requestPermissions(
        this,
        locationPermissions,
        0)
  }

  fun showRationaleDialog(
    @StringRes feature: IntArray,
    @StringRes description: Int,
    locationPermissions: Array<String>
  ) {
    logV(RationaleDialogLog)
    // The dialog gets its texts as resource ids in its arguments and uses the fixed tag
    // "foreground" for both useTag and the fragment transaction.
    LocationPermissionDialogFragment().apply {
      arguments = Bundle().apply {
        putIntArray("feature", feature)
        putInt("title", R.string.location_dialog_title)
        putInt("message", description)
        putInt("positive", R.string.answer_next)
        putInt("negative", R.string.answer_no_thanks)
      }
      useTag = "foreground"
      doOnResult = { result ->
        result.takeIf { it }?.let { launchPermissionRequest(locationPermissions) } ?: this@LocationPermissionActivity.callback?.onDenied()
      }
      show(supportFragmentManager, useTag)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    settings = AppPreferences(this)
    // Activity-scoped observer of the active features, registered once per creation.
    viewModel.activeFeatures.observe(this, LocationStateObserver(activity = this))


  }


  /**
   * final, so subclasses learn outcomes only through callback.
   */
  final override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
    logV { "onRequestPermissionsResult" }
    when(requestCode) {
      0 -> {
        // The key is written only while the prefs method reports true, so after the first result
        // for code 0 it stays false.
        if(settings.isFirstLocationPermissionAsked()) settings.sharedPreferences.edit().putBoolean("first_time_location_permission_asked", false).apply()
        // all stops at the first denied entry, so onDenied runs at most once and later entries are
        // not logged. An empty grantResults (a cancelled request) counts as denied.
        val allGranted = grantResults.withIndex().all { (idx,permGranted) ->
          permGranted.takeIf { it == PackageManager.PERMISSION_GRANTED }?.let { true }
            ?: false.also {
            logE { "LPA onRequestPermissionsResult: permission ${permissions[idx]} is not granted" }
            callback?.onDenied()
          }
        }
        // all on an empty array is vacuously true, so the isEmpty test must come first to report
        // denial. For [GRANTED, DENIED] onDenied already ran inside all and allGranted is false,
        // so nothing more is called here.
        if(grantResults.isEmpty()) callback?.onDenied() else if(allGranted) callback?.onGranted()
        viewModel.refresh()
      }
    }
  }

  public override fun onResume() {
    super.onResume()
    // Refreshes on every return to the foreground, which catches permission changes made in system
    // settings.
    viewModel.refresh()
  }
}
