package com.norvivex.flex.features.broadcast_call

import android.content.Context
import android.content.Intent
import com.norvivex.flex.features.broadcast_call.view.BroadcastCallActivity

/**
 * Starts a broadcast call: the call screen opens with the ids of the users to reach.
 */
class BroadcastCallInteractorImpl {

    fun startBroadcastCall(context: Context, userIds: List<Int>?) {
        val intent = Intent(context, BroadcastCallActivity::class.java)
        // Without ids the screen reports that no users were chosen.
        if (userIds != null) {
            intent.putIntegerArrayListExtra("args_broadcast_call_to_user_ids", ArrayList(userIds))
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /** The users action of the user list: a broadcast call to the listed users. */
    fun perform(context: Context, userIds: List<Int>?) = startBroadcastCall(context, userIds)
}
