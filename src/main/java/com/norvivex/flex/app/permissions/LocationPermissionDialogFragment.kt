/*
 * Builds a confirmation AlertDialog from resource ids in the fragment arguments and hands the
 * user's answer to a caller-supplied callback. The title, message and the optional button labels
 * come from the arguments bundle. The "feature" string ids are resolved and joined into the
 * message. Button clicks and the show event are routed to the fragment itself, and the inherited
 * handling ends in onConfirmed, which forwards the result to doOnResult.
 */
package com.norvivex.flex.app.permissions

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.startup2.ConfirmDialogFragment
import com.norvivex.flex.ctech.R
import app.log.AppLogger

class LocationPermissionDialogFragment : ConfirmDialogFragment() {
    /**
     * Must be assigned before a result arrives, or onConfirmed throws
     * UninitializedPropertyAccessException.
     */
    lateinit var doOnResult: (granted: Boolean) -> Unit
    var description: String? = null
    /** The tag the dialog is shown under. */
    var useTag: String? = null

    init {
        AppLogger.verbose { "init" }
        isCancelable = true
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        dialogContext = requireContext()
        val features: IntArray? = requireArguments().getIntArray("feature")
        val titleRes: Int = requireArguments().getInt("title")
        val messageRes: Int = requireArguments().getInt("message")
        val title = getString(titleRes)
        // A missing or empty "feature" array makes error() throw IllegalStateException, so no
        // dialog is created.
        val message = if (features == null || features.isEmpty()) {
            error("Location Feature is not defined")
        } else {
            // each feature is a string resource id
            val map = features.map { featureRes ->
                getString(featureRes)
            }.joinToString(", ")
            // For example, features resolving to "A" and "B" become "A, B", which fills the
            // message resource's format argument.
            getString(messageRes, map)
        }
        // The labels fall back to the yes and answer_no strings when the arguments omit them.
        val positiveRes = requireArguments().getInt("positive", R.string.yes)
        val negativeRes = requireArguments().getInt("negative", R.string.answer_no)

        val builder = AlertDialog.Builder(dialogContext!!)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveRes, this)
            .setNegativeButton(negativeRes, this)

        return builder.create().apply {
            setOnShowListener(this@LocationPermissionDialogFragment)
        }
    }

    override fun onConfirmed(granted: Boolean) {
        AppLogger.verbose {
            "onResult tag=$tag"
        }
        doOnResult.invoke(granted)
    }

    companion object
}
