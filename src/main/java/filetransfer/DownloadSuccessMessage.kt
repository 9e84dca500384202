/*
 * Fixed verbose message logged after a download finishes.
 */
package filetransfer

internal object DownloadSuccessMessage : Function0<Any?> {
    override fun invoke(): Any? {
        return "downloadFileFromStreamAndShowNotification success"
    }
}
