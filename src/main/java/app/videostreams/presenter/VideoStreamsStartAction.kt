/*
 * Menu action that, when performed, replaces the presenter's userIds with the ids of the source's
 * items as they are at that moment.
 */
package app.videostreams.presenter

import android.content.Context
import com.norvivex.flex.features.IUsersSource
import app.feature.ItemAction

class VideoStreamsStartAction(
    private val provider: VideoStreamsActionProvider, private val usersSource: IUsersSource
) : ItemAction {

    override fun perform(context: Context) {
        provider.captureManager.userIds = usersSource.getItems().map { it.id }
    }
}
