/*
 * Rewrites the signature's waiting-time text on each Long tick, ignoring the tick value.
 */
package signature

import com.norvivex.flex.features.signature.CaptureSignature

internal class SignatureTimeUpdater(val signature: CaptureSignature) : (Long) -> Unit {
    override fun invoke(time: Long) {
        signature.waitingTimeView!!.text = CaptureSignature.waitingTimeText(signature)
    }
}
