/*
 * Builds, when invoked, a log line naming the file id being updated.
 */
package app.jaltevik.sync

import unnamed.LogBuilder

internal class UpdateUserConfigLogMessage(private val fileId: String) : () -> String {
    override fun invoke(): String = LogBuilder.create("updateUserConfig: fileId=").append(fileId).toString()
}
