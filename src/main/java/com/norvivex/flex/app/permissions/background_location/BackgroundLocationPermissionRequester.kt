/*
 * A Callback that opens BackgroundLocationPermissionFragment only when every check passes. The
 * checks are: the device runs Android 10 or later, the build is not a custom build, the prompt
 * setting is on, the permission is not yet granted, and no request is already pending. The shared
 * requestPending flag is set here and cleared by the fragment's reset(). onStop only stops updates
 * on the injected position source.
 */
package com.norvivex.flex.app.permissions.background_location

import android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import callback.Callback
import app.location.IndoorPositionSource
import navigation.Navigator
import app.settings.AppPreferences
import app.connection2.AppProvider
import util.isCustomBuild

/**
 * For android >= 10
 */
class BackgroundLocationPermissionRequester(
    private val appContext: Context,
    private val settings: AppPreferences,
    private val locationManager: IndoorPositionSource
) : Callback {

    override fun invoke() {
        // ACCESS_BACKGROUND_LOCATION exists only from Android 10, so older devices have nothing to
        // request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return
        }
        if (isCustomBuild()) {
            return
        }
        // Nothing to ask for when the prompt is turned off in the settings or the permission is
        // already granted.
        if (!settings.isBackgroundLocationDialogShown() || ContextCompat.checkSelfPermission(
                appContext,
                ACCESS_BACKGROUND_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        // The flag is set before the fragment opens, so repeated invoke() calls open at most one
        // fragment until reset() clears the flag.
        if (!BackgroundLocationPermissionFragment.requestPending) {
            BackgroundLocationPermissionFragment.requestPending = true
            AppProvider.getComponent(Navigator::class.java)
                .open(BackgroundLocationPermissionFragment::class.java)
        }
    }

    override fun onStop() {
        locationManager.stopUpdates()
    }
}
