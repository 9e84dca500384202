/*
 * Adds the user list entry to the navigation menu and builds the intent that reopens the app on
 * this feature. onMenuAttached must run first: it stores the context and builds config, and
 * getMenuEntry returns null until then. clear2 disposes the disposables and drops the context, so
 * that context is null again afterwards. The list, store, chip and item callbacks all return null,
 * and canShow returns true for any context.
 */
package feature.users

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.connection2.MessageSink
import app.disposables.CompositeDisposable
import app.feature.ActionOrder
import app.feature.MenuEntry
import app.feature.MenuHost
import app.feature.MenuItemBuilder
import app.feature.SimpleItemArgs
import app.feature.ViewFactory
import app.noop.UserListFragment
import com.norvivex.connectiongateway.retrofit.sse.dto.Event
import com.norvivex.flex.LauncherHook
import com.norvivex.flex.ctech.R
import groups.CallGroupSelectionResult
import koin.KoinComponent
import koin.inject
import subjects.BehaviorSubject
import subjects.Subject

class UserListFeature : MenuHost, KoinComponent {

    /**
     * Null until onMenuAttached builds it, and handed out as-is by getMenuEntry.
     */
    var config: MenuItemBuilder.BuiltMenuItem? = null

    var context: Context? = null

    private val koinService: LauncherHook by inject()

    /**
     * Starts with false as its initial value.
     */
    val loadingState =
            BehaviorSubject.createDefault(
                false
            )

    val events = Subject<CallGroupSelectionResult>()

    /**
     * Released in clear2 together with the stored context.
     */
    private val disposables = CompositeDisposable()

    override fun getItemList(): Collection<Event>? {
        return null
    }

    override fun getStore(): MessageSink? {
        return null
    }

    override fun <T> createChips(store: T): List<ViewFactory<T>>? {
        return null
    }

    override fun getItems(item: Any?): List<MenuEntry>? {
        return null
    }

    override fun onMenuAttached(context: Context) {
        this.context = context

        val menuItemBuilder =
                MenuItemBuilder(
                    context,
                    UserListFeature::class.java
                )

        with(menuItemBuilder) {
            titleRes = R.string.feature_user_list_title
            iconRes = R.drawable.ic_users_inactive
            pressedColor = R.color.navigation_drawer_inactive
            activeColor = R.color.navigation_drawer_active
            inactiveColor = R.color.navigation_drawer_active
            order = ActionOrder.getOrder(UserListFeature::class.java)

            // Points the menu item at UserListFragment by class name, with an empty Bundle of
            // arguments.
            args = SimpleItemArgs(
                    UserListFragment::class.java.name,
                    Bundle(),
                    false,
                    true
            )
        }

        // Throws ClassCastException if build returns any other MenuEntry type.
        config = menuItemBuilder.build() as MenuItemBuilder.BuiltMenuItem
    }

    override fun clear2() {
        disposables.dispose()
        context = null
    }

    /**
     * The base intent comes from LauncherHook; the flags below make the launch start a new task in
     * place of the existing one.
     */
    fun createIntent(context: Context): Intent {
        val intent = koinService.createLaunchIntent(
                context = context
        )

        with(intent) {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Carries this class's canonical name so the receiver of the intent can tell which
            // feature to open.
            putExtra("feature", UserListFeature::class.java.getCanonicalName())
        }

        return intent
    }

    override fun canShow(context: Context): Boolean {
        return true
    }

    /**
     * Same object built in onMenuAttached, or null before that call.
     */
    override fun getMenuEntry(): MenuEntry? {
        return config
    }
}
