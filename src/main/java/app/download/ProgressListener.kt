package app.download

/** Told the progress, in percent, of a download. */
fun interface ProgressListener {
    fun onProgress(progress: Int)
}
