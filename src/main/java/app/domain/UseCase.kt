package app.domain

import usecase.ObservableUseCase

/** The use cases' parameters under the name the FDX feature uses: `UseCase.None()` is "no parameter". */
object UseCase {
    @Suppress("FunctionName")
    fun None(): ObservableUseCase.NoParams = ObservableUseCase.NoParams()
}
