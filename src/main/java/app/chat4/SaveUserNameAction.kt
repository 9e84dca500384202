package app.chat4

import app.storage.ImageFileController
import app.ui.base.SchedulerProvider
import bl.CallConfig
import io.reactivex.Completable
import io.reactivex.internal.operators.completable.CompletableFromCallable
import usecase.CompletableUseCase
import java.io.File
import java.util.concurrent.Callable

/**
 * Writes the current user's name onto a photo before it is sent (see ImageFileController.writeNoticeTo);
 * with no photo given, prepares a new photo file named after the user.
 */
class SaveUserNameAction(
    schedulerProvider: SchedulerProvider,
    private val imageFileController: ImageFileController,
    private val callConfig: CallConfig,
) : CompletableUseCase<SaveUserNameAction.Params>(schedulerProvider) {

    override fun buildUseCaseCompletable(params: Params): Completable = CompletableFromCallable(Callable {
        val file = params.file
        if (file != null) imageFileController.writeNoticeTo(file)
        else imageFileController.prepareImageFile(callConfig.getCurrentUser().name)
    })

    class Params(val file: File?)
}
