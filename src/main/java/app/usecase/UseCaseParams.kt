package app.usecase

/** The parameter value of use cases that take none, as the map presenter reaches it. */
object UseCaseParams {
    typealias None = usecase.ObservableUseCase.Companion
}
