package app.beacons.placement

import android.view.View
import com.norvivex.flex.features.signature.CaptureSignature

/**
 * Click dispatch listener: type-tagged dispatcher for `View.OnClickListener`.
 */
class ClickDispatchListener(val target: Any, val type: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        // type decides the cast of target: 0 expects a BeaconPlacementFragment, and any other
        // value expects a CaptureSignature. A mismatched pair throws ClassCastException.
        when (type) {
            // Forwards the click to the view model
            0 -> (target as BeaconPlacementFragment).viewModel.onCancelClick()

            // Clears the signature and disables the button
            else -> {
                val f = target as CaptureSignature
                // Both signatureView and saveButton must be set when the click arrives; a null one
                // throws.
                val signatureView = f.signatureView!!
                signatureView.strokePath.reset()
                signatureView.invalidate()
                f.saveButton!!.isEnabled = false
            }
        }
    }
}
