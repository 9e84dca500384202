package com.norvivex.flex.app.main

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.log.AppLogger
import app.setup.RequestOverlayPermissionAction

/**
 * Asks for the runtime permissions the app works with (microphone, location, phone state and, from
 * Android 13, notifications), then for drawing over other apps, and returns RESULT_OK to its caller
 * when none of the required permissions is missing, RESULT_CANCELED otherwise.
 */
class PermissionsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val missing = missingPermissions(this)
        if (missing != null) {
            ActivityCompat.requestPermissions(this, missing, REQUEST_PERMISSIONS)
        } else {
            requestOverlay()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        AppLogger.verbose { "permissions result granted=${grantResults.count { it == PackageManager.PERMISSION_GRANTED }} of ${grantResults.size}" }
        requestOverlay()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 is the overlay settings page opened by RequestOverlayPermissionAction.
        finishWithResult()
    }

    private fun requestOverlay() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            RequestOverlayPermissionAction(this).invoke()
        } else {
            finishWithResult()
        }
    }

    private fun finishWithResult() {
        setResult(if (missingPermissions(this) == null) Activity.RESULT_OK else Activity.RESULT_CANCELED)
        finish()
    }

    companion object {
        private const val REQUEST_PERMISSIONS = 9

        val REQUIRED: Array<String> = arrayOf(
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
        ) + if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arrayOf(Manifest.permission.POST_NOTIFICATIONS) else emptyArray()

        /** The required permissions not granted yet, or null when every one is granted. */
        fun missingPermissions(context: Context): Array<String>? =
            REQUIRED.filter { ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED }
                .toTypedArray().takeIf { it.isNotEmpty() }
    }
}
