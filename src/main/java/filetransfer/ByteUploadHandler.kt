/*
 * Uploads one fixed byte array through the manager when invoked, and ignores the Boolean argument.
 */
package filetransfer

internal class ByteUploadHandler(
    private val manager: FileTransferManager,
    private val data: ByteArray,
    private val filename: String,
    private val callback: FileTransferApi.DownloadCallback
) : Function1<Boolean, Unit> {
    /**
     * Every upload from this handler is labelled as JPEG, whatever the bytes hold.
     */
    private val mime: String = "image/jpeg"

    override fun invoke(it: Boolean) {
        // The hash and the message id go out as empty strings, and the sixth argument is null.
        manager.upload(
            data,
            filename,
            mime,
            "",
            callback,
            null,
            ""
        )
    }
}
