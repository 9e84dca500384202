package usecase

/** The parameter value of use cases that take none, under the names their callers reach it by. */
object UseCaseParams {
    typealias None = usecase.ObservableUseCase.Companion
    typealias ObservableUseCase = usecase.ObservableUseCase.Companion
}
