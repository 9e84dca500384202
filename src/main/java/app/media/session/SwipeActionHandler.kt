package app.media.session

import app.feature.ServiceCallbacks

/** The swiped row's actions run through the channel list's activity. */
class SwipeActionHandler(private val owner: ChannelListFragment) : () -> ServiceCallbacks {
    // Throws if the activity is gone or does not handle actions.
    override fun invoke(): ServiceCallbacks = owner.activity as ServiceCallbacks
}
