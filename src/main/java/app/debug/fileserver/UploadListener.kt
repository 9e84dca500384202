/*
 * Reports upload results into the view model's status text. It uses postValue, so the callbacks
 * may run off the main thread.
 */
package app.debug.fileserver

import filetransfer.FileTransferApi

class UploadListener(private val owner: FileServerViewModel) : FileTransferApi.DownloadCallback {
	/**
	 * Always reports not cancelled.
	 */
	override fun isCancelled(): Boolean = false

	override fun onFailure() {
		owner.statusLiveData.postValue("Error. Unable to upload")
	}

	override fun onComplete(sha1: String) {
		// On success, the SHA-1 string itself becomes the displayed status.
		owner.statusLiveData.postValue(sha1)
	}
}
