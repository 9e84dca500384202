/*
 * Supplies the fixed log label written when the presenter's emergency subscription is disposed.
 */
package emergency.incoming

object DisposeLabelFunction : () -> String {
    override fun invoke(): String {
        return "IncomingEmergencyPresenter doOnDispose"
    }

}
