/*
 * Receives activity results for picks started by the chat view model. On success it uploads the
 * returned data, passing along the request code and the owner's current channel and user ids.
 */
package chat

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.log.AppLogger
import app.startup2.ActivityResultCallback2

class ImageResultCallback(private val owner: ChatViewModel) : ActivityResultCallback2 {

    override fun onResult(context: Context, requestCode: Int, resultCode: Int, data: Intent) {
        AppLogger.verbose { "startImageActivity onActivityResult" }

        // Any result other than RESULT_OK is only logged and nothing is uploaded.
        if (resultCode == Activity.RESULT_OK) {
            owner.uploadFile(requestCode, owner.channelId, owner.userId, data)
        }
    }
}
