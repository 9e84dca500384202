/*
 * Adds an end-to-end encryption entry to the menu, offers a per-user action that shares the
 * current encryption key, and opens a dialog when another user's key arrives. onMenuAttached must
 * run first: it fetches the message sender and the cipher, registers this object for
 * notifications, marks the cipher configured and builds the menu item; clear2 undoes each of these
 * steps. getItems offers DelayedAction kind 0, which sends SHARE_KEY_NOTIFICATION carrying a
 * SharedKeyMap. onNotification is the receiving side of that same type and key.
 */
package e2e.share

import android.content.Context
import android.os.Bundle
import app.connection2.AppProvider
import app.connection2.MessageSink
import app.feature.ActionOrder
import app.feature.BuiltMenuItem
import app.feature.MenuEntry
import app.feature.MenuHost
import app.feature.MenuItemBuilder
import app.feature.MenuItemFactory
import app.feature.SimpleItemArgs
import app.feature.ViewFactory
import app.log.AppLogger
import app.model.User2
import app.model.isAe2eEnabled
import app.sound.AudioControl
import com.norvivex.connectiongateway.retrofit.sse.dto.Event
import com.norvivex.flex.ctech.R
import com.norvivex.flex.features.e2e.SharedKeyDialog
import messaging.MessageSender
import messaging.NotificationListener
import navigation.Navigator
import garrolin.SecretWordCipher
import garrolin.SecretWordCipherImpl

class E2eFeature : MenuHost, NotificationListener {
    /**
     * Stays null until onMenuAttached builds it, so getMenuEntry returns null before the menu is
     * attached.
     */
    var action: BuiltMenuItem? = null

    /**
     * Set in onMenuAttached and cleared in clear2; SharedKeyMap reads the encryption word through
     * it with !!, so it must be set whenever the share action runs.
     */
    var keyHolder: SecretWordCipherImpl? = null

    /**
     * DelayedAction checks this for null before sending, so a share performed after clear2 sends
     * nothing.
     */
    var messenger: MessageSender? = null

    override fun canShow(context: Context): Boolean {
        return true
    }

    override fun <T> createChips(`object`: T): List<ViewFactory<T>>? {
        return null
    }

    override fun onMenuAttached(context: Context) {
        AppLogger.verbose {
            "enable"
        }
        messenger = AppProvider.registry!!.getComponent(MessageSender::class.java)
        AppProvider.registerObserver(this as NotificationListener)
        // Needs a SecretWordCipherImpl registered under SecretWordCipher; a null result makes the
        // !! on the next line throw.
        keyHolder = AppProvider.registry!!.getComponent(
            SecretWordCipher::class.java
        ) as SecretWordCipherImpl?
        keyHolder!!.configured = true
        val builder = MenuItemBuilder(context, E2eFeature::class.java)
        builder.titleRes = R.string.feature_e2e_title
        builder.iconRes = R.drawable.ic_e2e_inactive
        builder.pressedColor = R.color.navigation_drawer_inactive
        builder.activeColor = R.color.navigation_drawer_active
        builder.inactiveColor = R.color.navigation_drawer_active
        builder.order = ActionOrder.getOrder(E2eFeature::class.java)
        // Pressing the built item opens E2ePreferencesFragment with an empty Bundle.
        builder.args = (
            SimpleItemArgs(
                E2ePreferencesFragment::class.java.name, Bundle(), false, true
            )
        )
        action = builder.build() as BuiltMenuItem
    }

    override fun clear2() {
        AppLogger.verbose {
            "disable"
        }
        messenger = null
        AppProvider.unregisterObserver(this as NotificationListener)
        // The guard lets clear2 run before onMenuAttached, or twice, without throwing.
        if (null != keyHolder) {
            keyHolder!!.configured = false
        }
        keyHolder = null
    }

    override fun getItems(`object`: Any?): List<MenuEntry>? {
        if (`object` is User2) {
            AppLogger.verbose {
                "getActions keyNotEmpty=" + keyHolder?.getEncWord()?.let { 0 < it.length } + " e2e=" + `object`.isAe2eEnabled
            }
            // Example: an encryption word of "" has length 0, so no action is offered; "abc"
            // together with e2e enabled on the user yields one row.
            if (null != keyHolder && null != keyHolder!!.getEncWord() && 0 < keyHolder!!.getEncWord()!!.length && `object`.isAe2eEnabled
            ) {
                val row = MenuItemFactory.createActionItem(
                    R.string.feature_e2e_share_key,
                    R.drawable.selector_action_send_key,
                    true,
                    E2eFeature::class.java,
                    DelayedAction(this, `object`, 0)
                )
                return listOf(row)
            }
        }
        // Objects that are not a User2, and users that fail the check above, get no items.
        return null
    }

    override fun getMenuEntry(): MenuEntry? {
        return action
    }

    override fun getItemList(): Collection<Event?>? {
        return null
    }

    override fun getStore(): MessageSink? {
        return null
    }

    /**
     * Data messages are ignored; only notifications are handled.
     */
    override fun onData(type: String, data: ByteArray, actor: User2) {

    }

    override fun onNotification(type: String, parameters: HashMap<String?, String?>, actor: User2) {
        if ("SHARE_KEY_NOTIFICATION" == type) {
            // A missing key is ignored and so is a key present with a null value; any non-null
            // value, even an empty one, opens the dialog.
            if (parameters.containsKey("SHARED_KEY")) {
                val receivedKey = parameters["SHARED_KEY"]
                if (null != receivedKey) {
                    AppLogger.verbose {
                        "handleReceivedKey from " + actor.getName()
                    }
                    // Audio control is reset before the dialog is shown.
                    AppProvider.registry!!.getComponent(AudioControl::class.java).reset()
                    val arguments = Bundle()
                    // SharedKeyDialog reads the key and the sender's name from these two bundle
                    // entries.
                    arguments.putString("receivedDecKey", receivedKey)
                    arguments.putString("fromUserName", actor.getName())
                    AppProvider.registry!!.getComponent(Navigator::class.java)
                        .showDialog(SharedKeyDialog::class.java, arguments)
                }
            }
        }
    }
}
