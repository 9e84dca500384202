/*
 * Lazily logs the request's extension and device id with the file names joined by commas, leaving
 * out directory paths.
 */
package app.startup2

import java.io.File
import unnamed.LogBuilder

class UseCaseLog(private val request: UserConfigFileUseCase.Params, private val files: List<File>) : () -> Any{
    override fun invoke(): Any = LogBuilder.create("buildUseCaseObservable: extension=").append(request.extension).append(" files=")
        .append(files.joinToString(transform = FileNameMapper)).append(" deviceId=").append(request.deviceId).toString()
}
