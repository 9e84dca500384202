/*
 * Posted by start4 on the connection's handler, this runnable pushes a fixed startup sequence
 * through LocalConnection.send. The sequence is a server record, one channel 0 named after the
 * app, a permission query, this user's state with three config flags, a ServerSync, an empty
 * message list and an empty PttUpdate. logEvent calls with codes 2 and 3 mark its start and end.
 */
package com.norvivex.flex.service.connection.local

import com.norvivex.flex.NorvivexProto.ChannelState
import com.norvivex.flex.NorvivexProto.KeyValue
import com.norvivex.flex.NorvivexProto.PermissionQuery
import com.norvivex.flex.NorvivexProto.PttUpdate
import com.norvivex.flex.NorvivexProto.ServerRecord
import com.norvivex.flex.NorvivexProto.ServerSync
import com.norvivex.flex.NorvivexProto.TAMessageList
import com.norvivex.flex.NorvivexProto.UserState
import com.norvivex.flex.ctech.R
import app.log.CrashLog

internal class StateSender(private val connection: LocalConnection) : Runnable {

    override fun run() {
        CrashLog.debug("LocalProtocol", "=start sending connection state")
        connection.connectionHost.logEvent(2, 0, connection)
        connection.send(ServerRecord.newBuilder().setId(connection.serverId).build())
        connection.send(
            ChannelState.newBuilder().setChannelId(0)
                .setName(connection.context.getString(R.string.app_name))
                .build()
        )
        connection.send(PermissionQuery.newBuilder().setChannelId(0).setPermissions(-1).build())
        connection.send(
            UserState.newBuilder()
                .setUserId(connection.session)
                .setSession(connection.session)
                .setChannelId(0)
                .addConfig(KeyValue.newBuilder().setKey("allow_u").setValue("1"))
                .addConfig(KeyValue.newBuilder().setKey("sh_ls_ch").setValue("1"))
                .addConfig(KeyValue.newBuilder().setKey("allow_mute").setValue("1"))
                .setName(connection.userName)
                .build()
        )
        // send blocks on the feature manager's readyLatch here, so the remaining messages and the
        // closing logEvent wait for it.
        connection.send(ServerSync.newBuilder().setSession(connection.session).build())
        connection.send(TAMessageList.newBuilder().build())
        connection.send(PttUpdate.newBuilder().build())
        connection.connectionHost.logEvent(3, 0, connection)
    }
}
