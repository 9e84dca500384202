package app.debug.fileserver

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import filetransfer.FileTransferApi

/**
 * Holds the screen's state. It stores status text, the file label (initially "Select File") and
 * the chosen Uri, so they survive view recreation.
 */
class FileServerViewModel(val transferManager: FileTransferApi) : ViewModel() {
	val statusLiveData = MutableLiveData<String>()
	val fileNameLiveData = MutableLiveData("Select File")
	var selectedFileUri: Uri? = null
}
