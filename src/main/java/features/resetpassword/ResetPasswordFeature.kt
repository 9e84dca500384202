/*
 * Provides a reset-password navigation menu entry and relays the server's answer to a password
 * change request. onMenuAttached builds the entry and creates a fresh resultSubject. getStore
 * hands out handlers that accept Notification messages whose type equals CHANGE_ACTION and push
 * the result_id value, or -1, into whichever resultSubject is current. clear2 completes that
 * subject. Chips, items and the event list are always empty or null, so the menu entry is this
 * feature's only visible part.
 */
package features.resetpassword

import android.content.Context
import com.google.protobuf.MessageLite
import com.norvivex.connectiongateway.retrofit.sse.dto.Event
import com.norvivex.flex.FlexConfig
import com.norvivex.flex.NorvivexProto
import com.norvivex.flex.ctech.R
import app.feature.ActionOrder
import app.feature.MenuEntry
import app.feature.MenuHost
import app.feature.MenuItemBuilder
import app.feature.ViewFactory
import app.connection2.MessageSink
import app.connection2.MessageType
import app.contacts.ContactStore
import app.model.getAllowSettings
import app.feature.ItemAction
import app.core.KeyNames
import java.util.Locale

class ResetPasswordFeature : MenuHost, qr.KoinLookupComponent {

    companion object {

        /**
         * Uppercasing with Locale.ENGLISH keeps the notification type independent of the device
         * locale; it must equal the type that handleNotification compares against.
         */
        val CHANGE_ACTION =
            "${KeyNames.keyFor(0)}_CHANGE".uppercase(Locale.ENGLISH)

    }

    /**
     * Stays null until onMenuAttached runs, so getMenuEntry returns null before that.
     */
    private var menuEntry: MenuItemBuilder.BuiltMenuItem? = null

    override fun <T : Any?> createChips(session: T): List<ViewFactory<T>> {
        return ArrayList()
    }

    override fun clear2() {
        // Completes only the subject that is current now; a later onMenuAttached installs a new
        // one.
        resultSubject.onComplete()
    }

    override fun getItems(data: Any?): List<MenuEntry> {
        return ArrayList()
    }


    override fun getMenuEntry(): MenuEntry? {
        return menuEntry
    }

    override fun getItemList(): Collection<Event>? = null

    override fun onMenuAttached(context: Context) {
        // Each attach replaces the subject. Holders of the old one receive no further results,
        // because handlers read the property when a message arrives.
        this.resultSubject = lq.b_2()
        val builder = MenuItemBuilder(context, ResetPasswordFeature::class.java)
        builder.titleRes = R.string.reset_password
        builder.iconRes = R.drawable.ic_reset_password_inactive
        builder.pressedColor = R.color.navigation_drawer_inactive
        builder.activeColor = R.color.navigation_drawer_active
        builder.inactiveColor = R.color.navigation_drawer_active
        builder.order = ActionOrder.getOrder(ResetPasswordFeature::class.java)
        // Hidden under the three remote-access policies that allow no user-and-password login,
        // checked against the selected contact's allow settings.
        builder.visible =
            getAllowSettings(sessionLazy.value.getSelected()) !in arrayOf(
                FlexConfig.RemoteAccessPolicy.FORBIDDEN_ALL,
                FlexConfig.RemoteAccessPolicy.FORBIDDEN_ALL_AND_PREVENT_URL,
                FlexConfig.RemoteAccessPolicy.ALLOW_BLUETOOTH_ONLY
            )
        builder.checkable = true
        builder.action = ItemAction { }
        // The cast throws if build returns a MenuEntry of any other type.
        menuEntry = builder.build() as MenuItemBuilder.BuiltMenuItem
    }

    /**
     * Always true; whether the entry shows is decided by builder.visible.
     */
    override fun canShow(context: Context): Boolean = true

    /**
     * Resolved on first access only, and SYNCHRONIZED makes concurrent first calls share a single
     * instance.
     */
    private val sessionLazy: Lazy<ContactStore> =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().a.c().c(ContactStore::class, null, null) }

    inner class ResetPasswordMessageHandler : MessageSink {
        override fun onMessage(type: MessageType, msg: MessageLite) {
            when (type) {
                // The safe cast turns a message of another class into null, which
                // handleNotification ignores.
                MessageType.Notification -> handleNotification(msg as? NorvivexProto.Notification)
                else -> Unit
            }
        }

        private fun handleNotification(notification: NorvivexProto.Notification?) {
            if (notification == null) return
            when (notification.type) {
                CHANGE_ACTION -> {
                    // Only the first entry with key result_id and a value counts; any later
                    // duplicates are ignored.
                    val config = notification.configList.filter { keyValue ->
                        (keyValue.hasKey() && keyValue.key == "result_id" && keyValue.hasValue())
                    }.firstOrNull()

                    if (config != null) {
                        // A value of "42" is pushed as 42.
                        resultSubject.onNext(config.value.toInt())
                    } else {
                        // -1 is pushed when a CHANGE_ACTION notification has no usable result_id
                        // entry.
                        resultSubject.onNext(-1)
                    }
                }
                else -> Unit
            }
        }

        override fun getExpectedTypes(): Set<MessageType> =
            setOf(
                MessageType.Notification,
            )

    }


    /**
     * Each call creates a new handler, but all of them push into the same outer resultSubject.
     */
    override fun getStore(): MessageSink = ResetPasswordMessageHandler()


    /**
     * Initialized at construction, so clear2 or a handler can run before onMenuAttached without
     * touching an uninitialized property.
     */
    var resultSubject: lq.b_2<Int> = lq.b_2()
}
