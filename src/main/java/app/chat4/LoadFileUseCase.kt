/*
 * Turns an activity result into a Completable that runs DeleteMessagesCallable with this use case
 * and the given params.
 */
package app.chat4

import android.content.Intent
import app.chat7.ChatFeature
import app.feature.FeatureHelper
import app.storage.ImageFileController
import app.ui.base.SchedulerProvider
import io.reactivex.Completable
import usecase.CompletableUseCase
import io.reactivex.internal.operators.completable.CompletableFromCallable

class LoadFileUseCase(schedulerProvider: SchedulerProvider,
                      val imageController: ImageFileController): CompletableUseCase<LoadFileUseCase.ActivityResultParams>(schedulerProvider) {

    /** Gives access to the chat feature */
    val resultRelay = FeatureHelper(ChatFeature::class.java)

    override fun buildUseCaseCompletable(p: ActivityResultParams): Completable {
        // Nothing runs until the Completable is subscribed, and each build creates a new callable.
        return CompletableFromCallable(DeleteMessagesCallable(useCase = this@LoadFileUseCase, params = p))
    }

    /**
     * ActivityResultHandlerLambda treats -1 in either id as unset, and it checks the two ids
     * separately.
     */
    class ActivityResultParams(val conversationId: Int, val userId: Int, val intent: Intent, val resultCode: Int)
}
