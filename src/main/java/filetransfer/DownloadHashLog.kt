/*
 * Builds log text that names the hash of a downloadFile request.
 */
package filetransfer

import unnamed.LogBuilder

internal class DownloadHashLog(private val hash: String) : Function0<Any?> {
    /**
     * Fixed at null, so the forceName part always shows the builder's rendering of null.
     */
    private val forceName: String? = null
    override fun invoke(): Any? {
        val builder = LogBuilder.start("downloadFile hash=").append(hash)
        return builder.append(" forceName=").append(forceName).toString()
    }
}
