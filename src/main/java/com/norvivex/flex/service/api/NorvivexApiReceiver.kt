package com.norvivex.flex.service.api

import app.contacts.all
import app.contacts.selected
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import app.adapters.IntentLogger

import app.channel.PlaylistView

import app.chat7.ChatFeature

import app.camera.RemotePictureFeature

import app.contacts.ContactStore

import app.core.IntentDumper

import app.feature.FeatureHelper

import app.bridevel.CallManager2

import app.log.AppLogger
import app.log.CrashLog

import app.model.Channel2
import app.model.User2
import app.model.getSoundSettings
import app.model.saveSoundSettings

import app.reply.DismissFeatureLambda
import app.reply.FeatureAcceptHandler
import app.reply.FeatureRejectHandler
import app.reply.BrideVelUserHandler
import app.reply.OpenMessageLambda
import app.reply.RemoteAudioAcceptHandler
import app.reply.RemotePictureAcceptHandler
import app.reply.RemoteVideoAcceptHandler
import app.reply.SendListeningStateTask
import app.reply.SmartReplyLambda
import app.reply.SoundSchemeErrorMessage
import app.reply.StartUserActivityLambda

import app.util.IntentExtras
import app.util.sendSecureBroadcast

import connection2.ConnectionInfo
import connection2.ConnectionManager

import com.norvivex.flex.AppPreferences
import com.norvivex.flex.FlexConfig
import com.norvivex.flex.NorvivexProto
import com.norvivex.flex.ctech.R

import feature.users.UserListFeature

import features.remotevideo.RemoteVideoPlugin

import java.util.Timer

import minenix.MineNixFeature

import app.connection2.AppProvider
import app.connection2.MessageType

import remoteaudio.RemoteAudioFeature

/**
 * Processes inbound Norvivex API broadcasts.
 */
class NorvivexApiReceiver : BroadcastReceiver() {

    private val listenSubject by lazy { FeatureHelper(MineNixFeature::class.java) }
    private val selectUserSubject by lazy { FeatureHelper(UserListFeature::class.java) }
    private val callUserSubject by lazy { FeatureHelper(CallManager2::class.java) }
    private val userManagerHolder: ContactStore by lazy { AppProvider.getComponent(ContactStore::class.java) }
    private val sessionManagerHolder: ConnectionManager by lazy { AppProvider.getComponent(ConnectionManager::class.java) }
    private val channelManagerHolder: PlaylistView by lazy { AppProvider.getComponent(PlaylistView::class.java) }
    private val featureSubject by lazy { FeatureHelper(CallManager2::class.java) }
    private val messageSubject = FeatureHelper(ChatFeature::class.java)
    private val preferenceManagerHolder: AppPreferences by lazy { AppPreferences(AppProvider.getAppContext()) }

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action ?: return
        CrashLog.debug(TAG, "onReceive $action ${IntentDumper.dump(intent)}")

        when (action) {
            "com.norvivex.api.select.user" -> {
                val user = findUser(intent.extras)
                selectedUser = user
                if (user == null) return
                selectUserSubject.whenEnabled(StartUserActivityLambda(user))
            }
            "com.norvivex.api.call.user" -> {
                val user = findUser(intent.extras) ?: selectedUser ?: return
                val direct = if (intent.hasExtra("direct")) intent.getBooleanExtra("direct", false) else false
                CrashLog.debug(TAG, String.format("callUser user=%s direct=%s", user, direct))
                callUserSubject.whenEnabled(BrideVelUserHandler(direct, user))
            }
            "com.norvivex.api.redirect.voice" -> {
                if (intent.hasExtra("voiceRedirect")) {
                    val redirectMode = IntentExtras.getStringExtra(intent, "voiceRedirect")
                    val allowedValues = context.resources.getStringArray(R.array.earphone2_redirect_entry_values).toList()
                    val resultIntent = Intent("com.norvivex.api.redirect.voice.res")
                    if (allowedValues.contains(redirectMode)) {
                        preferences.openPreferences(context).edit().putString("earphone_options2", redirectMode).apply()
                        resultIntent.putExtra("voiceRedirect", redirectMode)
                    } else {
                        resultIntent.putExtra("voiceRedirect", "Illegal argument redirectMode: $redirectMode")
                    }
                    CrashLog.debug(TAG, "sendBroadcast ${IntentDumper.dump(resultIntent)}")
                    context.sendSecureBroadcast(resultIntent)
                }
            }
            "com.norvivex.api.listcontacts" -> {
                val messageId = intent.getIntExtra("msgid", 0)
                val resultIntent = Intent()
                resultIntent.action = "com.norvivex.api.listcontacts.res"
                resultIntent.putExtra("msgid", messageId)

                if (sessionManager.connectionInfo.state != ConnectionInfo.ConnectionState.Synchronised) {
                    CrashLog.debug(TAG, "sendBroadcast ${IntentDumper.dump(resultIntent)}")
                    context.sendSecureBroadcast(resultIntent)
                    return
                }

                val channels = channelManager.channels ?: emptyList()
                resultIntent.putExtra("type", true)
                channels.filterNot { it.isAccessibleTo(userManager.selected) }.forEach { channel ->
                    putChannelExtras(resultIntent, channel)
                    CrashLog.debug(TAG, "sendBroadcast ${IntentDumper.dump(resultIntent)}")
                    context.sendSecureBroadcast(resultIntent)
                }
                if (channels.isNotEmpty()) {
                    resultIntent.removeExtra("type")
                    resultIntent.removeExtra("groupid")
                    resultIntent.removeExtra("name")
                }

                val users = userManager.all
                resultIntent.putExtra("type", false)
                users.forEach { user ->
                    putUserExtras(resultIntent, user, userManager.selected)
                    CrashLog.debug(TAG, "sendBroadcast ${IntentDumper.dump(resultIntent)}")
                    context.sendSecureBroadcast(resultIntent)
                }
                if (users.isNotEmpty()) {
                    resultIntent.removeExtra("type")
                    resultIntent.removeExtra("group")
                    resultIntent.removeExtra("name")
                    resultIntent.removeExtra("alias")
                    resultIntent.removeExtra("online")
                    resultIntent.removeExtra("id")
                }
                CrashLog.debug(TAG, "sendBroadcast ${IntentDumper.dump(resultIntent)}")
                context.sendSecureBroadcast(resultIntent)
            }
            "com.norvivex.api.group" -> {
                val extras = intent.extras
                var channel: Channel2? = null
                if (extras != null) {
                    channel = channelManager.getItemAt(extras.getInt("id", -1))
                    if (channel == null) {
                        val name = extras.getString("group", "")
                        if (name.isNotEmpty()) {
                            channel = (channelManager.channels ?: emptyList()).firstOrNull { name.equals(it.name, ignoreCase = true) }
                        }
                    }
                }
                if (channel != null) {
                    channelManager.select(channel.channelId)
                }
            }
            "com.norvivex.api.lorvatec" -> {
                val listeningChannels = channelManager.channels.filter(Channel2::isDynamicCallActive)
                val response = Intent()
                response.action = "com.norvivex.api.lorvatec.res"
                val names = listeningChannels.joinToString(separator = "") { channel ->
                    " id:${channel.channelId} name:${channel.name}${System.getProperty("line.separator")}"
                }
                response.putExtra("grouplist", names)
                CrashLog.debug(TAG, "sendBroadcast ${IntentDumper.dump(response)}")
                context.sendSecureBroadcast(response)
            }
            "com.norvivex.api.listengroup" -> {
                val listen = if (intent.hasExtra("listen")) intent.getBooleanExtra("listen", false) else false
                try {
                    if (intent.hasExtra("id")) {
                        val channelId = intent.getIntExtra("id", -1)
                        if (channelId > -1) {
                            listenSubject.subscribeFeature(FeatureAcceptHandler(channelId, listen))
                        }
                    } else if (intent.hasExtra("name")) {
                        val groupName = IntentExtras.getStringExtra(intent, "name")
                        if (groupName != null) {
                            channelManager.channels.filter { groupName == it.name }.forEach { channel ->
                                listenSubject.subscribeFeature(FeatureRejectHandler(channel.channelId, listen))
                            }
                        }
                    }
                    Timer(true).schedule(object : java.util.TimerTask() {
                        override fun run() {
                            val listeningIntent = Intent().setAction("com.norvivex.api.lorvatec")
                            IntentLogger.log(listeningIntent, unnamed.LogBuilder.begin("sendBroadcast "), TAG)
                            context.sendSecureBroadcast(listeningIntent)
                        }
                    }, 1000)
                } catch (e: NullPointerException) {
                }
            }
            "com.norvivex.api.audioscheme" -> {
                val user = userManager.selected
                val override = intent.getBooleanExtra("audioSchemeOverride", true)
                if (!override) {
                    preferences.setSoundSchemeOverride(null)
                }
                val currentAppMode = user.getSoundSettings(preferences)
                val requestedAppMode = if (intent.hasExtra("audioScheme")) {
                    when (IntentExtras.getStringExtra(intent, "audioScheme")) {
                        "none" -> FlexConfig.AppMode.NONE
                        "neo" -> FlexConfig.AppMode.NEO
                        "iden" -> FlexConfig.AppMode.IDEN
                        else -> FlexConfig.AppMode.NORVIVEX
                    }
                } else {
                    currentAppMode
                }

                if (override) {
                    preferences.setSoundSchemeOverride(requestedAppMode)
                    if (currentAppMode != requestedAppMode &&
                        sessionManager.connectionInfo.state == ConnectionInfo.ConnectionState.Synchronised) {
                        try {
                            sendUserState(requestedAppMode, sessionManager, user)
                        } catch (e: Exception) {
                        }
                    }
                    user.saveSoundSettings(preferences, requestedAppMode)
                    sendAudioSchemeBroadcast(context, requestedAppMode, true)
                } else {
                    if (currentAppMode != requestedAppMode &&
                        sessionManager.connectionInfo.state == ConnectionInfo.ConnectionState.Synchronised) {
                        try {
                            sendUserState(requestedAppMode, sessionManager, user)
                            user.saveSoundSettings(preferences, requestedAppMode)
                            sendAudioSchemeBroadcast(context, requestedAppMode, false)
                        } catch (exception: Exception) {
                            AppLogger.debug(SoundSchemeErrorMessage(exception))
                            sendAudioSchemeBroadcast(context, currentAppMode, false)
                        }
                    } else {
                        sendAudioSchemeBroadcast(context, currentAppMode, false)
                    }
                }
            }
            "com.norvivex.api.remote.listening" -> {
                val preferences = preferences.openPreferences(context)
                var audioUser = 0
                if (intent.hasExtra("remoteAudioUser")) {
                    audioUser = intent.getIntExtra("remoteAudioUser", 0)
                }
                var audioAccept: Boolean? = null
                if (intent.hasExtra("remoteAudioAccept")) {
                    audioAccept = intent.getBooleanExtra("remoteAudioAccept", false)
                }
                var alwaysAccept = false
                if (intent.hasExtra("remoteAudioAcceptAlways")) {
                    alwaysAccept = intent.getBooleanExtra("remoteAudioAcceptAlways", false)
                    preferences.edit()?.putBoolean(
                        "remote_control_audio_accept_always",
                        alwaysAccept && audioUser == 0
                    )?.apply()
                }
                if (audioAccept != null) {
                    FeatureHelper(RemoteAudioFeature::class.java).subscribeFeature(
                        RemoteAudioAcceptHandler(audioUser, audioAccept, alwaysAccept)
                    )
                }

                var videoUser = 0
                if (intent.hasExtra("remoteVideoUser")) {
                    videoUser = intent.getIntExtra("remoteVideoUser", 0)
                }
                var videoAccept: Boolean? = null
                if (intent.hasExtra("remoteVideoAccept")) {
                    videoAccept = intent.getBooleanExtra("remoteVideoAccept", false)
                }
                alwaysAccept = false
                if (intent.hasExtra("remoteVideoAcceptAlways")) {
                    alwaysAccept = intent.getBooleanExtra("remoteVideoAcceptAlways", false)
                    preferences.edit()?.putBoolean(
                        "remote_control_video2_accept_always",
                        alwaysAccept && videoUser == 0
                    )?.apply()
                }
                if (videoAccept != null) {
                    FeatureHelper(RemoteVideoPlugin::class.java).subscribeFeature(
                        RemoteVideoAcceptHandler(videoUser, videoAccept, alwaysAccept)
                    )
                }

                var pictureUser = 0
                if (intent.hasExtra("remotePictureUser")) {
                    pictureUser = intent.getIntExtra("remotePictureUser", 0)
                }
                var pictureAccept: Boolean? = null
                if (intent.hasExtra("remotePictureAccept")) {
                    pictureAccept = intent.getBooleanExtra("remotePictureAccept", false)
                }
                alwaysAccept = false
                if (intent.hasExtra("remotePictureAcceptAlways")) {
                    alwaysAccept = intent.getBooleanExtra("remotePictureAcceptAlways", false)
                    preferences.edit()?.putBoolean(
                        "remote_control_video_accept_always",
                        alwaysAccept && pictureUser == 0
                    )?.apply()
                }
                if (pictureAccept != null) {
                    FeatureHelper(RemotePictureFeature::class.java).subscribeFeature(
                        RemotePictureAcceptHandler(pictureUser, pictureAccept, alwaysAccept)
                    )
                }
                Timer(true).schedule(
                    SendListeningStateTask(this, context, audioAccept, audioUser, videoAccept, videoUser, pictureAccept, pictureUser, intent),
                    1000
                )
            }
            "com.norvivex.api.clearcall" -> featureSubject.whenEnabled { feature -> feature.callController.hangUp() }
            "com.norvivex.api.acceptcall" -> featureSubject.whenEnabled { feature -> feature.callController.setMuted(true) }
            "com.norvivex.api.message.markread" -> {
                IntentLogger.log(intent, unnamed.LogBuilder.begin("processMessageMarkAsRead "), TAG)
                messageSubject.whenEnabled(OpenMessageLambda(intent))
            }
            "com.norvivex.api.message.smartreply" -> {
                IntentLogger.log(intent, unnamed.LogBuilder.begin("processMessageSmartReply  "), TAG)
                messageSubject.whenEnabled(SmartReplyLambda(intent))
            }
            "com.norvivex.api.message.dismiss" -> {
                IntentLogger.log(intent, unnamed.LogBuilder.begin("processMessageDismissNotification "), TAG)
                messageSubject.whenEnabled(DismissFeatureLambda)
            }
            else -> CrashLog.debug(TAG, "Not yet implemented action")
        }
    }

    private fun findUser(extras: Bundle?): User2? {
        if (extras == null) return null
        val byId = userManager.getContact(extras.getInt("id", -1))
        if (byId != null) return byId

        val name = extras.getString("name")
        if (TextUtils.isEmpty(name)) return null

        return userManager.all.firstOrNull { member -> TextUtils.equals(name, member.name) }
    }

    private fun sendAudioSchemeBroadcast(context: Context, appMode: FlexConfig.AppMode, override: Boolean) {
        val resultIntent = Intent("com.norvivex.api.audioscheme.res")
        val schemeName = when (appMode) {
            FlexConfig.AppMode.NONE -> "none"
            FlexConfig.AppMode.NEO -> "neo"
            FlexConfig.AppMode.IDEN -> "iden"
            else -> "norvivex"
        }
        resultIntent.putExtra("audioScheme", schemeName)
        resultIntent.putExtra("audioSchemeOverride", override)
        CrashLog.debug(TAG, "sendBroadcast ${IntentDumper.dump(resultIntent)}")
        context.sendSecureBroadcast(resultIntent)
    }

    private fun sendUserState(appMode: FlexConfig.AppMode, sessionManager: ConnectionManager, user: User2) {
        val userState = NorvivexProto.UserState.newBuilder()
            .setUserId(user.id)
            .addConfig(NorvivexProto.KeyValue.newBuilder().setKey("snds").setValue(appMode.code))
        sessionManager.sendMessage(MessageType.UserState, userState)
    }

    private val preferences: AppPreferences
        get() = preferenceManagerHolder
    private val channelManager: PlaylistView
        get() = channelManagerHolder
    private val sessionManager: ConnectionManager
        get() = sessionManagerHolder
    private val userManager: ContactStore
        get() = userManagerHolder

    companion object {
        @JvmField
        var selectedUser: User2? = null

        @JvmField
        val actions = arrayOf(
            "com.norvivex.api.select.user",
            "com.norvivex.api.call.user",
            "com.norvivex.api.redirect.voice",
            "com.norvivex.api.listcontacts",
            "com.norvivex.api.group",
            "com.norvivex.api.acceptcall",
            "com.norvivex.api.clearcall",
            "com.norvivex.api.lorvatec",
            "com.norvivex.api.listengroup",
            "com.norvivex.api.remote.listening",
            "com.norvivex.api.audioscheme",
            "com.norvivex.api.message.markread",
            "com.norvivex.api.message.smartreply",
            "com.norvivex.api.message.dismiss"
        )

        @Volatile
        @JvmField
        var listeningEnabled = false

        private const val TAG = "NorvivexApiReceiver"

        @JvmStatic
        fun putChannelExtras(intent: Intent, channel: Channel2) {
            intent.putExtra("type", true)
            intent.putExtra("groupid", channel.channelId)
            intent.putExtra("name", channel.name)
        }

        @JvmStatic
        fun putUserExtras(intent: Intent, user: User2, currentUser: User2) {
            intent.putExtra("type", false)
            intent.putExtra("id", user.id)
            val channelId = if (user.channel != null && (user.isGroupOverride || !user.isRestrictedFor(currentUser))) user.channel!!.channelId else 0
            intent.putExtra("group", channelId)
            intent.putExtra("name", user.name)
            intent.putExtra("alias", user.getName())
            intent.putExtra("online", user.isOnline)
        }
    }
}
