package app.connectivity

object NoOpSubscriber : io.reactivex.ObservableOnSubscribe<Any> {
    /**
     * Does not signal subscription or completion either, so subscribers wait indefinitely.
     */
    override fun subscribe(it: mp.s_2<Any>) {
        // never emits anything to the observer
    }
}
