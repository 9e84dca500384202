/*
 * A function object that returns the fixed text naming the attachment-download run.
 */
package app.chat6

object DownloadAttachmentLog : () -> String {

  override fun invoke() = "downloadAttachmentAction run"
}
