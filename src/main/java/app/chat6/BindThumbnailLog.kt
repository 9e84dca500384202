/*
 * Builds a log line giving a file message's download flags and whether its thumbnail and media
 * files exist on disk.
 */
package app.chat6

class BindThumbnailLog(private val item: MessageItem.FileMessageUiModel) : () -> String {
    override fun invoke() = "bindThumbnail: isDownloaded=${item.isDownloaded}, isDownloading=${item.isDownloading}, " +
            "thumbnail?.exists()=${item.thumbnail?.exists()}, mediaFile?.exits()=${item.mediaFile?.exists()}"
}
