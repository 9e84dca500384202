package core

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import app.core.AudioRecorderFactory
import app.core.FileUtils
import app.core.RecorderHolder
import java.io.File

// The attachment helpers of the guard-tour todo screen.

/** A content URI the camera apps can write to, or null when the file lies outside the shared paths. */
fun getFileUri(context: Context, file: File): Uri? =
    try {
        FileProvider.getUriForFile(context, FileUtils.getProviderAuthority(context), file)
    } catch (e: IllegalArgumentException) {
        null
    }

/** An audio recorder writing to the file; prepare() is left to the caller. */
fun createRecorder(context: Context, file: File): RecorderHolder = AudioRecorderFactory.createRecorder(context, file)
