/*
 * Resolves the name through the owner's locator when the Rx callable runs. A missing or
 * out-of-directory file therefore becomes a stream error rather than a thrown exception.
 */
package app.sync

import java.util.concurrent.Callable

internal class FilePathCallable(private val owner: FileDownloadUseCase, private val fileName: String) : Callable<String?> {
    override fun call(): String {
        return owner.locator.resolvePath(fileName)
    }
}
