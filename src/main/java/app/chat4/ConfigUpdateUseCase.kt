package app.chat4

import app.log.AppLogger
import app.ui.base.SchedulerProvider
import bl.CallConfig
import io.reactivex.Observable
import usecase.ObservableUseCase

/**
 * Emits the current user's on/off config flag named by the params (e.g. "allow_msg",
 * "crisis_team_member") each time the server changes it, repeated values dropped.
 */
class ConfigUpdateUseCase(schedulerProvider: SchedulerProvider, private val userDataRepository: CallConfig) :
    ObservableUseCase<Boolean, ConfigUpdateUseCase.Params>(schedulerProvider) {

    override fun buildUseCaseObservable(params: Params): Observable<Boolean> =
        userDataRepository.observeFlag(params.option)
            .filter { (userId, _, _) -> userId == userDataRepository.getCurrentUser().id }
            .map { (_, _, value) ->
                AppLogger.verbose { "configUpdate option=${params.option} value=$value" }
                value
            }
            .distinctUntilChanged()

    fun observe(params: Params) = execute(params)

    open class Params(val option: String)

    class ConfigKey(option: String) : Params(option)
}
