/*
 * Decides whether a user appears in the search results. A non-empty query must occur in the name,
 * ignoring case; after that, the owner's current type picks which capability flag the user needs.
 */
package app.channelfilter

import app.model.User2
import app.model.isCalroVelEnabled
import app.model.isVideoPttEnabled
import app.model.isVideoStreamsEnabled
import kotlin.NoWhenBranchMatchedException

class UserFilter(val filter: ChannelSearchViewModel, val query: String) : (User2) -> Boolean {

    override fun invoke(user: User2): Boolean =

        when {

            // An empty query skips the name check and matches every name.
            query.isNotEmpty() && (user.name.contains(query, true).not()) -> false

            else -> when (filter.type) {

                // Channel listing admits every user that passed the name check.
                ChannelSearchViewModel.ITEM_CHANNEL -> true
                ChannelSearchViewModel.FDX_CALL -> user.isCalroVelEnabled
                ChannelSearchViewModel.INDIVIDUAL_CALL -> user.isBrideVelAllowed
                ChannelSearchViewModel.VIDEO_PTT -> user.isVideoPttEnabled
                ChannelSearchViewModel.VIDEO_PTT_MANUAL -> user.isVideoPttMEnabled
                ChannelSearchViewModel.VIDEO_STREAM -> user.isVideoStreamsEnabled
                // Any type outside these seven constants throws NoWhenBranchMatchedException.
                ChannelSearchViewModel.SEND_MESSAGES -> user.isMessageAllowed
                else -> throw NoWhenBranchMatchedException()
            }
        }
}
