/*
 * Lists files in the params directory that match the extension, sorted by LastModifiedComparator.
 */
package app.startup2

import app.core.ExtensionFileFilter
import java.io.File
import java.util.concurrent.Callable

class ListFilesCallable(private val useCase: UserConfigFileUseCase, private val params: UserConfigFileUseCase.Params) :
    Callable<List<File>> {
    override fun call(): List<File> {
        val files = params.directory.listFiles(ExtensionFileFilter(arrayOf(params.extension)))
        // listFiles returns null for a non-directory or an I/O error, which becomes an empty list
        // here.
        return files?.toList()?.filterNotNull()?.sortedWith(LastModifiedComparator()) ?: emptyList()
    }
}
