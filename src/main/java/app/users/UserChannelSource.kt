/*
 * Streams the current user, re-merging it through UserChannelMerger whenever the user or the
 * channels emit. The other lookups delegate to the user repository.
 */
package app.users

import app.model.User3
import app.repository.ChannelSource
import app.repository.UserRepository
import app.ui.base.SchedulerProvider
import io.reactivex.Observable

class UserChannelSource(
    private val schedulerProvider: SchedulerProvider,
    private val userRepository: UserRepository,
    private val channelRepository: ChannelSource
) : UserSource {

    override fun observeUserChannels(): Observable<User3> {
        // combineLatest stays silent until both sources have emitted, so startWith supplies the
        // current user immediately. That user is fetched when this method is called.
        val result : Observable<User3> = Observable
            .combineLatest(
                userRepository.observeCurrentUser(),
                channelRepository.observeChannels(),
                UserChannelMerger
            )
            .startWith(userRepository.getCurrentUser())

        // Logging runs before observeOn, on the upstream thread, and subscribers receive values on
        // the ui scheduler.
        return result
            .doOnNext(UserUpdateLogger)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
    }

    override fun getUsers(limit: Int): List<User3> = userRepository.getUsers(limit)

    override fun getCurrentUser(): User3 = userRepository.getCurrentUser()
}
