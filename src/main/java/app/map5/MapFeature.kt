/*
 * Adds the map feature to the app's menus and action lists, opening MapFragment with Bundle
 * arguments or running actions on the presenter. onMenuAttached must run first, because it creates
 * mapPresenter and the menu entry that presenter(), getItems and getStore rely on. getItems checks
 * the runtime type of the item it gets and returns map actions for users, WelsaFen entries, chat
 * messages that contain coordinates, and emergency events that have a position. createChips adds a
 * small centre icon for users, and its visibility follows the same location rules as the menu
 * actions.
 */
package app.map5

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import app.channelfilter.DialogLauncherCallback
import app.connection2.MessageSink
import app.feature.ActionItem
import app.feature.ActionOrder
import app.feature.CheckableItem
import app.feature.MenuEntry
import app.feature.MenuHost
import app.feature.MenuItemBuilder
import app.feature.SimpleItem
import app.feature.SimpleItemArgs
import app.feature.ViewFactory
import app.pelletia.WelsaFen
import app.map7.MapFragment
import app.model.ChatMessage
import app.model.User
import app.model.isGpsSendForbidden
import app.model.isSlAllowed
import app.ptt3.PttHandler
import app.runtime.LocationUpdateTask
import app.tour.map.MapPresenter
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventData
import com.norvivex.connectiongateway.retrofit.sse.dto.Event
import com.norvivex.flex.ctech.R
import java.util.regex.Matcher
import java.util.regex.Pattern
import koin.KoinComponent
import org.koin.core.component.get

class MapFeature : MenuHost, KoinComponent, mapdi.MapComponent {

    /**
     * Set only in onMenuAttached, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mapPresenter: MapPresenter
    override fun presenter() = mapPresenter
    /**
     * Stays null, and getMenuEntry returns null, until onMenuAttached has run.
     */
    private var menuEntry: MenuItemBuilder.BuiltMenuItem? = null

    override fun onMenuAttached(ctx: Context) {
        mapPresenter = MapPresenter(get())
        val entry = MenuItemBuilder(ctx, MapFeature::class.java)
        entry.titleRes = R.string.feature_osm_title
        entry.iconRes = R.drawable.ic_map_menu_inactive
        entry.pressedColor = R.color.navigation_drawer_inactive
        entry.activeColor = R.color.navigation_drawer_active
        entry.inactiveColor = R.color.navigation_drawer_active
        entry.order = ActionOrder.getOrder(MapFeature::class.java)
        entry.args = SimpleItemArgs(MapFragment::class.java.name, Bundle(), false, true)
        // The cast throws ClassCastException if build() returns any other MenuEntry type.
        menuEntry = entry.build() as MenuItemBuilder.BuiltMenuItem
    }

    override fun getMenuEntry(): MenuEntry?
        = menuEntry

    override fun canShow(context: Context): Boolean = true

    fun buildWelsaFenItem(welsaFen: WelsaFen): MenuEntry = SimpleItem(
        R.string.action_guard_tour_map,
        R.drawable.selector_action_map_center,
        SimpleItemArgs(
            MapFragment::class.java.name,
            Bundle().apply {
                // MapFragment gets the id under the "welsaFen" key.
                putInt("welsaFen", welsaFen.id)
            },
            false,
            true),
        MapFeature::class.java)

    /**
     * The waypoint and zone create, update and delete events.
     */
    override fun getItemList(): Collection<Event> = listOf(Event.WAYPOINT_CREATE, Event.WAYPOINT_UPDATE, Event.WAYPOINT_DELETE,
            Event.ZONE_CREATE, Event.ZONE_UPDATE, Event.ZONE_DELETE)

    override fun getItems(item: Any) = ArrayList<MenuEntry>().also { items ->
        when (item) {
            is User -> {
                // With no view attached, the action opens MapFragment on the user's actorId. With
                // a view attached, it runs LocationUpdateTask instead. Both paths need SL allowed,
                // GPS sending not forbidden, and a known location.
                if (!mapPresenter.viewAttached) {
                    if (isSlAllowed(item) && !isGpsSendForbidden(item) && item.location != null) {
                        items.add(SimpleItem(
                            R.string.action_user_map_title,
                            R.drawable.selector_action_center_object,
                            SimpleItemArgs(
                                MapFragment::class.java.name,
                                Bundle().apply {
                                    putInt("actorId", item.id)
                                    // The floor is copied only when the extras hold it, because
                                    // getInt on a missing key would give 0, which looks like a
                                    // real floor.
                                    item.location?.extras?.let { extras ->
                                        if (extras.containsKey("floor"))
                                            putInt(
                                                "floor",
                                                extras.getInt("floor")
                                            )
                                    }
                                },
                                false,
                                true),
                            MapFeature::class.java
                        ))
                    }
                } else if (isSlAllowed(item) && !isGpsSendForbidden(item) && item.location != null) {
                    items.add(ActionItem(
                        R.string.action_user_map_title,
                        R.drawable.selector_action_center_object,
                        true,
                        MapFeature::class.java,
                        LocationUpdateTask(this, item, 0)))
                }
                // Added on top of either centre action, and it also needs the user to be sharing.
                if (item.isSharing && item.location != null && isSlAllowed(item) && !isGpsSendForbidden(item)) {
                    items.add(ActionItem(R.string.action_user_map_position_info_title,
                        R.drawable.selector_action_map_position_info,
                        true,
                        MapFeature::class.java,
                        DialogLauncherCallback(item)))
                }
            }
            is WelsaFen -> items.add(buildWelsaFenItem(item))
            is ChatMessage -> {
                // find() uses the first match only. For example, "Pos: 48.137, 11.575" gives
                // 48.137 and 11.575. "Pos:48.1,11.5" gives no match, because a space after the
                // colon is required, and whole numbers without a decimal part never match.
                val matcher: Matcher = coordinatePattern.matcher(item.text)
                if (matcher.find()) {
                    // Both groups are required by the pattern, so after a successful find they are
                    // never null, and the "0" fallback only satisfies the nullable type.
                    val lat = (matcher.group(1) ?: "0").toDouble()
                    val lon = (matcher.group(2) ?: "0").toDouble()
                    items.add(
                        SimpleItem(
                            R.string.action_user_map_title,
                            R.drawable.selector_action_map_center,
                            SimpleItemArgs(
                                MapFragment::class.java.name,
                                Bundle().apply {
                                    putInt("marker", R.drawable.ic_pin_emergency_message)
                                    putDouble("lat", lat)
                                    putDouble("lon", lon)
                                },
                                false,
                                true),
                            MapFeature::class.java)
                    )
                }
            }
            is EmergencyEventData -> {
                // A position of exactly 0.0, 0.0 counts as having no position. Any other value,
                // even with one of the two at zero, adds the item.
                if (item.gps.lat != 0.0 || item.gps.lon != 0.0) {
                    items.add(
                        CheckableItem(
                            R.string.action_user_map_title,
                            R.drawable.selector_action_map_center,
                            990,
                            SimpleItemArgs(
                                MapFragment::class.java.name,
                                MapFragment.createEmergencyArgs(item.gps, item.floor),
                                false,
                                true),
                            MapFeature::class.java)
                    )
                }
            }
        }
    }

    /**
     * Each call creates a new PttHandler around the current presenter.
     */
    override fun getStore(): MessageSink = PttHandler(mapPresenter)

    override fun clear2() {
        // nothing to release
    }

    /**
     * Only User items get a chip. Any other type returns null, and the list is cast unchecked to
     * the caller's type.
     */
    override fun <T> createChips(item: T): List<ViewFactory<T>>? = when (item) {
        is User -> listOf(object : ViewFactory<User> {

            override fun getOrder(): Int
                = 990

            override fun createView(ctx: Context): View = ImageView(ctx).apply {
                setImageResource(R.drawable.ic_center_me_mini)
            }

            override fun bindView(u: User, v: View) {
                // && binds tighter than ||, so a GPS-forbidden user is hidden only when their
                // channel is not urgent. For example, a user who is forbidden but on an urgent
                // channel, with SL allowed and a location, stays visible.
                v.visibility =
                    if (
                        !isSlAllowed(u) ||
                        isGpsSendForbidden(u) && u.channel?.urgent != true ||
                        u.location == null
                    ) View.GONE else View.VISIBLE
            }
        }) as List<ViewFactory<T>>
        else -> null
    }

    companion object {
        /**
         * Matches a colon, an optional space and one required space, then two signed decimals
         * separated by a comma and an optional space.
         */
        private val coordinatePattern = Pattern.compile(": ? (-?\\d+\\.\\d+), ?(-?\\d+\\.\\d+)")
    }
}
