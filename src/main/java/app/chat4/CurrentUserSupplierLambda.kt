/*
 * Ignores the given feature and returns the status interactor's status messages.
 */
package app.chat4

import app.chat7.ChatFeature

internal class CurrentUserSupplierLambda(private val qualifier: ObserveStatusMessages) : (ChatFeature) -> Any? {
    override fun invoke(p1: ChatFeature): Any? = qualifier.statusInteractor.getStatusMessages()
}
