package feature

import app.connection2.ServiceHub

/** The state of the service hub that holds the features' containers. */
object FeatureContainers {
    /** True until the hub is ready, and again once it has stopped. */
    fun isClosed(hub: ServiceHub): Boolean = !hub.isReady()
}
