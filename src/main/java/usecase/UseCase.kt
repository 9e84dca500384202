package usecase

/** The no-parameter value of the use cases under the name some callers use. */
object UseCase {
    @JvmStatic fun NoParams() = ObservableUseCase.Companion
    @JvmStatic fun None() = ObservableUseCase.Companion
}
