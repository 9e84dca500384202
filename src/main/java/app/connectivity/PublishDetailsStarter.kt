package app.connectivity

class PublishDetailsStarter(private val sender: PatrolDetailsSender) : (pp.b_2) -> Unit {
    /**
     * The disposable is unused; this only activates the host listener.
     */
    override fun invoke(it: pp.b_2) {
        val host = sender.host
        host.pingStore.withFeature(PublishDetailsAction(host))
    }
}
