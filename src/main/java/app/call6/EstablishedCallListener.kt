/*
 * Adapts a Boolean callback, calling onCallEstablished only when given true.
 */
package app.call6

internal class EstablishedCallListener(private val callPresenter: app.calldialog2.BrideVelPresenter) : (Boolean) -> Unit {
    override fun invoke(isCallEstablished: Boolean) {
        if (isCallEstablished) {
            callPresenter.onCallEstablished()
        }
    }
}
