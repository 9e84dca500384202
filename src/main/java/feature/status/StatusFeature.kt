/*
 * Provides a status menu entry. On attach it builds a checkable, visible menu item with its title,
 * icon and colours, and it resolves its handler through Koin. Every other provider hook returns
 * null or only logs, and canShow always allows the entry.
 */
package feature.status

import android.content.Context
import app.connection2.MessageSink
import app.feature.MenuEntry
import app.feature.MenuItemBuilder
import app.feature.ViewFactory
import app.log.AppLogger
import com.norvivex.connectiongateway.retrofit.sse.dto.Event
import com.norvivex.flex.ctech.R
import device.DeviceHandler
import handler.FeatureHandler
import koin.KoinComponent
import kg.ShortcutItemProvider

class StatusFeature : ShortcutItemProvider, KoinComponent {

	/**
	 * Set only by onMenuAttached, so reading it earlier throws.
	 */
	lateinit var action: MenuItemBuilder.BuiltMenuItem

	override fun onMenuAttached(ctx: Context) {
		AppLogger.verbose { "enable" }
		val item = MenuItemBuilder(ctx, StatusFeature::class.java)
			.apply {
				titleRes = R.string.feature_status_message_title
				iconRes = R.drawable.ic_about_inactive
				pressedColor = R.color.green_2
				activeColor = R.color.green_2
				inactiveColor = R.color.green_1
				checkable = true
				visible = true
			}
		action = item.build()
	}

	override val item: FeatureHandler get() {
		// Resolved from Koin on every read, with no qualifier or parameters.
		return getKoin().get(DeviceHandler::class, null, null)
	}

	override fun clear2() {
		AppLogger.verbose { "disable" }
	}

	override fun canShow(context: Context): Boolean {
		return true
	}

	override fun getItemList(): Collection<Event>? {
		return null
	}

	override fun getMenuEntry(): MenuEntry? {
		return null
	}

	override fun getStore(): MessageSink? {
		return null
	}

	override fun getItems(o: Any?): List<MenuEntry>? {
		return null
	}

	override fun <T: Any> createChips(o: T): List<ViewFactory<T>>? {
		return null
	}

}
