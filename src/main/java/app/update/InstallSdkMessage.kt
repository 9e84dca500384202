/*
 * Builds a log line with the device's Android SDK level and whether the file to install exists
 * when the message is produced.
 */
package app.update

import android.os.Build
import java.io.File
import unnamed.LogBuilder

class InstallSdkMessage(private val file: File) : () -> Any? {
    override fun invoke() = LogBuilder.create("install sdk=").append(Build.VERSION.SDK_INT).append(" exist=").append(file.exists()).toString()
}
