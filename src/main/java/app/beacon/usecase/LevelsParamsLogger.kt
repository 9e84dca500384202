/*
 * Builds the verbose log text showing the request params.
 */
package app.beacon.usecase

class LevelsParamsLogger(private val params: LevelsProviderUseCase.Params) : () -> String {

    override fun invoke() = "buildUseCaseObservable: params=$params"
}
