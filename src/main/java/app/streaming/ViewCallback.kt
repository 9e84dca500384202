package app.streaming

/** Told by StreamingController when its capture view is bound or unbound and when the capture closes. */
interface ViewCallback {
    fun onViewBound()
    fun onViewUnbound()
    fun onCaptureClosed()
}
