package app.call8

/** The use cases' parameter classes under the names the call presenter imports. */
typealias RegisterUserActionParams = CallStateUseCase.RegisterUserActionParams
typealias ShowUnreadNotificationsParams = CallTimeoutUseCase.ShowUnreadNotificationsParams
