/*
 * Runs one of two jobs chosen by type. With 0 it rebuilds a TaskListFragment's action providers
 * and selects the given item. Otherwise it handles a group header from another session on a
 * LocalConnection: a registration refreshes that session's liveness timer and clock offset, and
 * then the message either is granted push-to-talk or announces the sender as a user.
 */
package app.chips

import app.contacts.all
import app.callbacks.Clock
import com.norvivex.flex.NorvivexProto
import com.norvivex.flex.ctech.R
import com.norvivex.flex.service.connection.local.Local
import com.norvivex.flex.service.connection.local.LocalConnection
import com.norvivex.flex.service.connection.local.SessionState
import app.data.Issue
import app.log.CrashLog
import unnamed.LogBuilder
import java.net.InetAddress
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Date

class DispatchRunnable(
        val target: Any,
        val value: Any?,
        val extra: Any?,
        val type: Int) : Runnable {
  override fun run() {
    when (type) {
      0 -> {
        val fragment = target as TaskListFragment
        val item = value
        val menuItem = extra as String?

        fragment.actionHelper?.clearProviders()
        fragment.actionHelper?.addProvider(FilterOptionsProvider(fragment))
        if (item is Issue) {
          if (fragment.hasEditableFields(item.customFields())) {
            fragment.actionHelper?.addProvider(OrderListProvider(fragment, item))
          }
        }
        fragment.actionHelper?.selectItem(item, menuItem)
      }
      else -> {
        val task = target as LocalConnection
        val msg = value as Local.Header
        val from = extra as InetAddress

        if (msg.session == task.session) {
          CrashLog.verbose("LocalProtocol", "<=groupMessage. message session same as ours")
          return
        }

        CrashLog.debug("LocalProtocol", "=>groupMessage. received group message: $msg")

        // Registration is handled before the offset lookup below, so the first registration from a
        // session stores the offset that the lookup needs.
        if (msg.messageCase == Local.Header.MessageCase.REG) {
          // A logout marks the sender offline and stops here; it neither refreshes the timer nor
          // announces a user.
          if (msg.reg.status === Local.Registration.Status.Logout) {
            task.onUserOffline(msg.session, Date().time)
            return
          } else {
            var state: SessionState? = task.sessionStates[msg.session]
            if (state == null) {
              state = SessionState(msg.session, task)
              task.sessionStates[msg.session] = state
            }
            state.lastSeen = Clock.now()

            // This stores the sender timestamp minus local time, plus 250. For example, timestamp
            // 10000 at local time 9000 stores 1250, so a later timestamp of 12000 maps to 10750
            // below.
            task.sessionTimes[msg.session] = msg.timestamp - Date().time + 250
            // Removing the pending callback first restarts the 15 second timer on each
            // registration instead of stacking posts.
            task.handler?.removeCallbacks(state)
            task.handler?.postDelayed(state, 15 * 1000L)
          }
        }

        val dt = task.sessionTimes[msg.session]
        // Non-registration messages from a session that never registered have no offset and are
        // dropped.
        if (dt == null) {
          CrashLog.warning("LocalProtocol", "<=groupMessage. mDtime.get(msg.getSession()) does not exist")
          return
        }
        val t = msg.timestamp - dt

        when (msg.messageCase) {
          Local.Header.MessageCase.PTT -> {
            val ptt = msg.ptt
            // The last argument is true only for a Request, and whatever session grant returns is
            // sent as the update.
            val s = task.pttSessions.grant(msg.session, t, ptt.function == Local.Ptt.Function.Request)
            CrashLog.debug("LocalProtocol", LogBuilder.of("=groupMessagePTT current session=")
                .append(task.session).append(", ts=").append(t)
                .append(" granted session is ")
                .append(s)
                .append(" dts=")
                .append(dt)
                .toString())
            task.sendPttUpdate(s)
          }
          Local.Header.MessageCase.REG -> {
            var state = task.userManager.getContact(msg.session)

            // contact without a channel: announce the local channel and its permissions
            if (state?.channel == null) {
              task.send(NorvivexProto.ChannelState.newBuilder().setChannelId(0).setName(task.context.getString(R.string.app_name)).build())
              task.send(NorvivexProto.PermissionQuery.newBuilder().setChannelId(0).setPermissions(-1).build())
            }

            // already active
            if (state != null && state.isActive) {
              return
            }

            // Looks for another active user that already uses the registering name.
            val session = task.userManager.all.find { it.isActive && it.name == msg.reg.name }

            // an active user with the same name exists: append the sender's address
            val name = if (session == null) msg.reg.name else msg.reg.name + " " + (try {
              InetAddress.getByAddress(ByteBuffer.allocate(Integer.SIZE / java.lang.Byte.SIZE)
                  .order(ByteOrder.LITTLE_ENDIAN)
                  .putInt(msg.session)
                  .array()).hostAddress
                  ?: msg.session.toString()
            } catch (e: Exception) {
              msg.session.toString()
            })

            // The user is reported as muted when any entry of muteUsers converts to this session
            // number.
            val mute = task.muteUsers.any { muted ->
              msg.session == muted.toInt()
            }

            var userState = NorvivexProto.UserState.newBuilder()
                .setUserId(msg.session)
                .setSession(msg.session)
                .setChannelId(0)
                .setName(name)
                .setMute(mute)
                .build()

            task.send(userState)
          }
          else -> {
          }
        }
      }
    }
  }
}
