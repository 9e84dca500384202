/*
 * Supplies the download-click log line, formatting the item through its toString.
 */
package app.chat6

class DownloadClickedLogger(private val item: MessageItem) : () -> String {
    override fun invoke(): String {
        return "onItemDownloadClicked item=$item"
    }
}
