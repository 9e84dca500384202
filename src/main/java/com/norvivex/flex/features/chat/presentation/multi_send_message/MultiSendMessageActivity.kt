/*
 * Hosts the multi-send message flow in one container. With receiver ids in the launch extras, it
 * opens the message fragment straight away; otherwise it shows the receiver picker first. When the
 * picker reports its chosen lists through onListsChanged, the message fragment is added under its
 * tag unless one is already there. Both paths use the same container id, and the fragment tags
 * keep a second copy from stacking up.
 */
package com.norvivex.flex.features.chat.presentation.multi_send_message

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.log.AppLogger
import app.startup2.BaseFlexActivity
import com.norvivex.flex.ctech.R
import ext.addFragmentIfAbsent
import listeners.IntListPairListener

class MultiSendMessageActivity : BaseFlexActivity(), IntListPairListener {

    companion object {
        private const val ARG_USER_IDS = "multi_send_user_ids"
        private const val ARG_CHANNEL_IDS = "multi_send_channel_ids"

        /** Opens the screen without receivers, so the receiver picker comes first. */
        @JvmStatic
        fun start(context: Context) = context.startActivity(Intent(context, MultiSendMessageActivity::class.java))
    }

    /**
     * Builds a fresh fragment on each call, but it is only used when none exists yet.
     */
    override fun onListsChanged(userIds: List<Int>, channelIds: List<Int>) {
        val sendMessageFragment = MultiSendMessageFragment.newInstance(userIds, channelIds)
        val fragmentTag = MultiSendMessageFragment.TAG
        val fm = supportFragmentManager
        // If a fragment already has this tag, it is kept, and the newly built one is dropped along
        // with its ids. add, unlike replace, leaves the picker in the container beneath.
        if (fm.findFragmentByTag(fragmentTag) == null) {
            with(fm.beginTransaction()) {
                add(
                    R.id.frameLayout_multiSendMessage,
                    sendMessageFragment,
                    fragmentTag
                )
                commit()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppLogger.verbose { "onCreate" }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_multi_send_message)
        val args = intent.extras
        val idLists = args?.run {
            // Either key alone is enough, and the missing array becomes an empty list. For
            // example, only user ids [3, 7] gives ([3, 7], []).
            val hasIds = containsKey(ARG_USER_IDS) || containsKey(ARG_CHANNEL_IDS)
            when (hasIds) {
                true -> {
                    val userIds = getIntArray(ARG_USER_IDS)?.toList().orEmpty()
                    val channelIds = getIntArray(ARG_CHANNEL_IDS)?.toList().orEmpty()
                    userIds to channelIds
                }
                else -> null
            }
        }
        // Null means no id keys were passed, which is what start() produces, so the picker is
        // shown.
        val fragmentGroup = when (idLists) {
            null -> {
                val selectReceiversFragment = SelectReceiversFragment()
                val fragmentTag = SelectReceiversFragment.TAG
                selectReceiversFragment to fragmentTag
            }
            else -> {
                val (userIds, channelIds) = idLists
                val sendMessageFragment = MultiSendMessageFragment.newInstance(
                    userIds, channelIds)
                val fragmentTag = MultiSendMessageFragment.TAG
                sendMessageFragment to fragmentTag
            }
        }

        addFragmentIfAbsent(
            containerId = R.id.frameLayout_multiSendMessage,
            fragment = fragmentGroup.first,
            tag = fragmentGroup.second
        )
    }
}
