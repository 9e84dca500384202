package filetransfer

/** Told the number of bytes copied so far while a transfer writes its file. */
interface ProgressListener {
    fun onProgress(bytes: Long)
}
