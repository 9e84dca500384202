package com.norvivex.flex.features.signature

import android.net.Uri

/**
 * A task that can be signed: CaptureSignature is opened for it, and the captured signature goes to
 * the feature named in the intent (an [Attacher]), which attaches it to the task.
 */
interface SignatureFeature {
    var id: Int

    /** Called right before the capture screen is opened. */
    fun prepareSignature()

    /** Receives the captured signature (the image, whether it is the enhanced-floor form, the waiting hours, the signer's name, whether to keep the file). */
    interface Attacher {
        fun onSignatureCaptured(taskId: Int, uri: Uri?, vector: Boolean, width: Float, signatureName: String, expectSignResponse: Boolean)
    }

    /** An [Attacher] that forwards the signature to its task service as an attachment. */
    interface SignatureListener : Attacher {
        fun forwardSignature(taskId: Int, uri: Uri, vector: Boolean, width: Float, signatureName: String, expectSignResponse: Boolean)

        /** Without an image there is nothing to attach. */
        override fun onSignatureCaptured(taskId: Int, uri: Uri?, vector: Boolean, width: Float, signatureName: String, expectSignResponse: Boolean) {
            if (uri != null) forwardSignature(taskId, uri, vector, width, signatureName, expectSignResponse)
        }
    }
}
