/*
 * Shows a captured picture for the user to accept or retake. The image arrives as a byte array in
 * the "data" intent extra and is decoded with BitmapFactory. Both buttons get listener objects
 * that hold this activity. A missing or empty extra finishes the activity at once with
 * RESULT_CANCELED.
 */
package com.norvivex.flex.common.camera

import android.app.Activity
import android.graphics.BitmapFactory
import android.os.Bundle
import app.startup2.BaseFlexActivity
import camera.capture.ConfirmResultListener
import camera.capture.PreviewRetakeListener
import com.norvivex.flex.legacy.databinding.ActivityPreviewPictureBinding

class PreviewTakenPictureActivity : BaseFlexActivity() {
    private lateinit var binding: ActivityPreviewPictureBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityPreviewPictureBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Each early exit returns right away, so no listeners are attached to a cancelled
        // activity.
        if (intent?.hasExtra("data") != true) {
            finishCancelled()
            return
        }

        val bytes = intent?.getByteArrayExtra("data")
        if (bytes == null || bytes.isEmpty()) {
            finishCancelled()
            return
        }

        // decodeByteArray returns null for bytes it cannot decode. The view then shows no image,
        // but both buttons still work.
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        binding.ivImage.setImageBitmap(bitmap)
        binding.btnAccept.setOnClickListener(ConfirmResultListener(this))
        binding.btnRetake.setOnClickListener(PreviewRetakeListener(this))
    }

    @Suppress("MemberVisibilityCanPrivate")
    fun finishCancelled() {
        setResult(defaultResult)
        finish()
    }

    companion object {
        /**
         * An activity that finishes without its own setResult already reports RESULT_CANCELED.
         * This constant states that outcome explicitly for finishCancelled.
         */
        const val defaultResult = Activity.RESULT_CANCELED
    }
}
