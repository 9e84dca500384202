/*
 * Acts as a predicate over the displayed user models and returns whether a model's user is still
 * in the current call list. For a user that is no longer listed, it looks up that user's call view
 * with indexOfUser and releases it if found. It then removes the matching entries from the
 * conference view's userViews.
 */
package app.call.ui

import com.norvivex.flex.features.ptvm_call.ui.view.TTPtvMActivity
import com.norvivex.flex.features.ptvm_call.ui.view.conference_video_call_view.ConferenceErrorLog
import com.norvivex.flex.features.ptvm_call.ui.view.conference_video_call_view.ConferenceUserFilter
import com.norvivex.flex.features.ptvm_call.ui.view.conference_video_call_view.ConferenceUserLog
import com.norvivex.flex.features.ptvm_call.ui.view.conference_video_call_view.DorleZoCallView
import app.log.AppLogger
import conference.CallState

class ConferenceUserUpdater(
    private val userModels: List<CallState>,
    private val activity: TTPtvMActivity
) : (DorleZoCallView.UserModel) -> Boolean {

    override fun invoke(model: DorleZoCallView.UserModel): Boolean {
        val containsUser = userModels.any { it.user.id == model.user.id }
        if (!containsUser) {
            val conferenceCallView = activity.binding.conferenceView
            AppLogger.verbose(ConferenceUserLog(model))
            val userViewIndex = conferenceCallView.indexOfUser(model.user.id)
            if (userViewIndex != null) {
                // A failed release is only logged at debug level, so the removal from userViews
                // still happens.
                try {
                    val userView = conferenceCallView.callViews[userViewIndex]
                    userView.release()
                } catch (exception: Exception) {
                    AppLogger.debug(ConferenceErrorLog(exception))
                }
            }
            conferenceCallView.userViews.removeAll(ConferenceUserFilter(model))
        }
        return containsUser
    }
}
