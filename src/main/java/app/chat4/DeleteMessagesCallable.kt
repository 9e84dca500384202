/*
 * A Callable that registers an ActivityResultHandlerLambda for the given params on the use case's
 * resultRelay through whenEnabled, then returns that same relay.
 */
package app.chat4

import app.chat7.ChatFeature
import app.feature.FeatureHelper
import java.util.concurrent.Callable

class DeleteMessagesCallable(
    private val useCase: LoadFileUseCase,
    private val params: LoadFileUseCase.ActivityResultParams,
) : Callable<FeatureHelper<ChatFeature>> {
    override fun call(): FeatureHelper<ChatFeature> {
        useCase.resultRelay
            .whenEnabled(ActivityResultHandlerLambda(useCase, params))
        return useCase.resultRelay
    }
}
