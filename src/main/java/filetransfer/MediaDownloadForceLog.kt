/*
 * Builds log text for a media download that shows the force and origin strings side by side.
 */
package filetransfer

import unnamed.LogBuilder

internal class MediaDownloadForceLog(private val force: String, private val origin: String) :
    Function0<Any?> {
    override fun invoke(): Any? {
        val builder = LogBuilder.start("downloadMediaFile force=").append(force)
        return builder.append(" origin=").append(origin).toString()
    }
}
