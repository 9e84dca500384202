/*
 * Deletes the given plain files when the use-case params ask for it, and skips directories.
 */
package app.startup2

import app.disposables.Disposable
import app.log.CrashLog
import java.io.File
import unnamed.LogBuilder

class DeleteFilesLambda(
    private val params: UserConfigFileUseCase.Params,
    private val useCase: UserConfigFileUseCase,
    private val files: List<File>
) : (Disposable) -> Unit {
    override fun invoke(disposable: Disposable) {
        // With deleteFiles false, no file is touched.
        if (params.deleteFiles) {
            files.filter { file ->
                !file.isDirectory
            }.forEach { file ->
                try {
                    file.delete()
                } catch (error: Exception) {
                    // A failing delete is logged under the use-case tag with the file name, and
                    // the loop goes on with the remaining files.
                    CrashLog.error(
                        "UserConfigFileUseCase",
                        LogBuilder.start("Unable to delete file: ")
                            .append(file.name)
                            .toString()
                    )
                }
            }
        }
    }
}
