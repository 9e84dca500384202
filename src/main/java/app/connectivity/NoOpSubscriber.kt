package app.connectivity

object NoOpSubscriber : mp.q_2<Any> {
    /**
     * Does not signal subscription or completion either, so subscribers wait indefinitely.
     */
    override fun subscribe(it: mp.s_2<in Any>) {
        // never emits anything to the observer
    }
}
