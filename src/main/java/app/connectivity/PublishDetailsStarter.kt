/*
 * On subscription, ignores the Disposable and activates the reporter's connection-quality feature
 * through its ping store.
 */
package app.connectivity

import io.reactivex.disposables.Disposable

class PublishDetailsStarter(private val sender: PatrolDetailsSender) : (Disposable) -> Unit {
    override fun invoke(it: Disposable) {
        val host = sender.host
        host.pingStore.withFeature(PublishDetailsAction(host))
    }
}
