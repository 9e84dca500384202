package unnamed

import app.feature.CallType
import app.feature.FeatureHelper
import app.log.AppLogger
import app.model.Channel2
import app.selection.CallGroupSelectionResult
import feature.users.UserListFeature

/**
 * Hands the channels picked in the call group dialog to the user list, which checks their users
 * for the multi-user call it is preparing (channel id -1 is the "offline users" entry).
 */
object PttCallManager {
    fun startCall(channels: List<Any?>, type: CallType) {
        val groupIds = channels.map { (it as Channel2).channelId }
        AppLogger.verbose { "startCall type=$type groups=$groupIds" }
        val result = CallGroupSelectionResult(groupIds.filter { it != -1 }, emptyList(), -1 in groupIds)
        FeatureHelper(UserListFeature::class.java).whenEnabled(GroupSelectionSubmitHandler(result))
    }
}
