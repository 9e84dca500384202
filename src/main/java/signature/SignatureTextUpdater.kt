/*
 * Sets the signature's waiting-time text, then adds the received Disposable to its pending timer;
 * both properties must be non-null.
 */
package signature

import app.disposables.Disposable
import com.norvivex.flex.features.signature.CaptureSignature

internal class SignatureTextUpdater(val signature: CaptureSignature) : (Disposable) -> Unit {
    override fun invoke(dis: Disposable) {
        signature.waitingTimeView!!.text = CaptureSignature.waitingTimeText(signature)
        signature.pendingTimer!!.add(dis)
    }
}
