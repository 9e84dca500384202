package async

/** A presenter that is handed its view and then subscribes to its sources. */
interface ViewPresenter {
    fun emitView(view: Any)
    fun bindSubscriptions()
}
