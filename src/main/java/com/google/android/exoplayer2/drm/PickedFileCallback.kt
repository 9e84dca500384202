package com.google.android.exoplayer2.drm

import android.net.Uri
import android.provider.OpenableColumns
import androidx.activity.result.ActivityResultCallback
import app.debug.fileserver.FileServerDebugFragment

/**
 * The file picker's result on the file server debug screen: a picked file becomes the selected
 * one and its display name is shown; a cancelled pick (null) changes nothing.
 */
class PickedFileCallback(private val fragment: FileServerDebugFragment) : ActivityResultCallback<Uri?> {
    override fun onActivityResult(uri: Uri?) {
        if (uri == null) return
        fragment.viewModel.selectedFileUri = uri
        val name = fragment.requireContext().contentResolver
            .query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
            ?.use { cursor -> if (cursor.moveToFirst()) cursor.getString(0) else null }
        fragment.viewModel.fileNameLiveData.postValue(name ?: uri.lastPathSegment ?: uri.toString())
    }
}
