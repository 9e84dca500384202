/*
 * On a click, takes the attachment's content URL, rewrites it to https and queues it with the
 * file-transfer service, reporting back through the feature's presenter.
 */
package app.issuedetails

import android.view.View
import app.connection2.AppProvider
import filetransfer.FileTransferApi
import app.data.Attachment2
import taskview.PresenterCallback

class AttachmentClickListener(private val attachment: Attachment2, private val fragment: IssueDetailsFragment2) : View.OnClickListener {
    override fun onClick(view: View) {
        // No content URL means the click does nothing.
        val url: String = attachment.contentUrl ?: return
        val secureUrl = url.replace("http:", "https:")
        val presenter = fragment.feature.presenter
        if (presenter != null) {
            AppProvider.app!!.get(FileTransferApi::class.java)
                .queueUpload(secureUrl, PresenterCallback(presenter))
        }
    }
}
