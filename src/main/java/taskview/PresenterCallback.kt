package taskview

import com.norvivex.flex.ctech.R
import filetransfer.FileTransferApi

/** Tells the issue details screen how an attachment's download ended; a cancelled one says nothing. */
class PresenterCallback(private val presenter: IssueDetailsPresenter) : FileTransferApi.UploadCallback {
    override fun onFailure() {
        presenter.showMessage(R.string.file_transfer_download_error)
    }

    override fun onCancel() {
    }

    override fun onComplete(fileId: String, fileUuid: String) {
        presenter.showMessage(R.string.file_transfer_downloaded)
    }
}
