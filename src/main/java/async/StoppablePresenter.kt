package async

/** A presenter whose subscriptions end with stop(). */
interface StoppablePresenter {
    fun stop()
}
