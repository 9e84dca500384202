// The FDX call's server-side repositories under the names its Koin module binds them by.
package calldata

/** Asks the server for a call's channel and moves users into it. */
typealias CallDataSource = repository.CallChannelRepository

/** Sends the call's signalling notifications to users. */
typealias CallDataLocalSource = repository.CallNotificationRepository
