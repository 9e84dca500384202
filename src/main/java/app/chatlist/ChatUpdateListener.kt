/*
 * Links a tapped chat to the fragment's chatView. perform reads the same two fields as
 * RemotePictureManager and User2.
 */
package app.chatlist

import android.content.Context
import app.camera.RemotePictureManager
import app.chat3.ChatListItem
import app.chat7.ChatFeature
import app.feature.ItemAction
import app.model.User2
import app.reactive.Consumer

class ChatUpdateListener(val fragment:Any, val chat:Any)  : Consumer<ChatFeature>, ItemAction {
    override fun accept(feature:ChatFeature)
    {
        with(fragment as ChatListFragment) {
            val chat=chat as ChatListItem
            with(feature) {
                // Only the first item of getItems(chat) is sent; it is dropped while chatView is
                // null.
                chatView?.onEvent(getItems(chat)!![0])
            }
        }

    }

    override fun perform(context:Context)
    {
        with(fragment as RemotePictureManager) {
            requestRemotePicture((chat as User2).id,true)
        }

    }
}
