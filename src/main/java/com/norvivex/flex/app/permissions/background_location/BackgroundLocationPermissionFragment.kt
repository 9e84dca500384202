/*
 * Asks for background location on Android 10 and later through a full-screen dialog with three
 * buttons: allow starts the system permission request, later closes the dialog, and settings opens
 * this app's details screen. Whatever the permission result, it is logged and reset() runs.
 * reset() clears the requestPending flag that BackgroundLocationPermissionRequester checks, then
 * closes the fragment through the Navigator. The view binding is set in createContent and cleared
 * in onDestroyView.
 */
package com.norvivex.flex.app.permissions.background_location

import android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import callback.Callback
import com.norvivex.flex.legacy.databinding.FragmentBackgroundLocationPermissionBinding
import dialog.VenueEngineDialog
import app.log.AppLogger
import navigation.Navigator
import org.koin.android.ext.android.inject
import koin.KoinComponent
import app.settings.AppPreferences
import app.connection2.AppProvider

/**
 * For android >= 10
 */
@RequiresApi(Build.VERSION_CODES.Q)
class BackgroundLocationPermissionFragment :
    VenueEngineDialog(), KoinComponent {

    private var binding: FragmentBackgroundLocationPermissionBinding? = null
    val settings: AppPreferences by inject()
    val permissionHandler: Callback by inject()

    /**
     * Registered as a field initializer, so the launcher exists before the fragment is created, as
     * registerForActivityResult requires. After a denial, a rationale flag of true means the
     * prompt can still be shown again. False means the system will no longer show it.
     */
    val permissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted ->
            AppLogger.debug(ResultLogMessage(isGranted))
            if (!isGranted) {
                if (shouldShowRequestPermissionRationale(ACCESS_BACKGROUND_LOCATION)) {
                    AppLogger.debug(PermissionDeniedMessage)
                } else {
                    AppLogger.debug(PermissionDeniedForeverMessage)
                }
            }
            // Runs for grants and denials alike, so the dialog closes and a later request is
            // possible.
            reset()
        }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Relies on createContent having already assigned binding; otherwise the !! throws.
        binding!!.apply {
            allowButton.setOnClickListener { permissionLauncher.launch(ACCESS_BACKGROUND_LOCATION) }
            laterButton.setOnClickListener { reset() }

            // The package: URI targets this app's settings page, where the permission can still be
            // granted once the system prompt is no longer shown.
            settingsButton.setOnClickListener {
                startActivity(
                    Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", requireContext().packageName, null)
                    )
                )
            }
        }
    }

    override fun createContent(inflater: LayoutInflater, container: ViewGroup?): View {
        return FragmentBackgroundLocationPermissionBinding
            .inflate(inflater, container, false).apply {
                binding = this
            }.root
    }

    companion object {
        /**
         * Marked volatile so that a write from one thread is seen by the others. While it is true,
         * the requester will not open a second copy.
         */
        @Volatile
        var requestPending = false

        fun reset() {
            requestPending = false
            // Throws if AppProvider.app is null, after the flag has already been cleared.
            AppProvider.app!!.get(Navigator::class.java).close(BackgroundLocationPermissionFragment::class.java)
        }
    }

    /**
     * Message objects are passed to AppLogger instead of strings, so the text is built only when
     * the logger calls them.
     */
    class ResultLogMessage(private val isGranted: Boolean?) : () -> String {
        override fun invoke(): String {
            return "background location permission: onResult: isGranted=$isGranted"
        }
    }

    object PermissionDeniedMessage : () -> String {
        override fun invoke(): String {
            return "background location permission denied"
        }
    }

    object PermissionDeniedForeverMessage : () -> String {
        override fun invoke(): String {
            return "background location permission denied: don't ask again"
        }
    }
}
