/*
 * Maps each listed MenuHost class to a fixed integer rank and fails loudly for any class without
 * one. The table is built once, when the object is first used, and never changes afterwards.
 * Lookups go by the exact Class object. A subclass of a listed class therefore has no rank of its
 * own and throws like any unlisted class.
 */
package app.feature

import app.beacon6.BeaconPlacementFeature
import app.braderel.CalriRenFeature
import app.channels.ChannelListPresenter
import app.chat7.ChatFeature
import app.history.HistoryFeature
import app.indoor.positioning.IndoorPositioningService
import app.emergency.journal.EmergencyJournalFeature
import app.emergency11.EmergencyController
import app.debugtools.DebugToolsFeature
import app.entries.ValviRoNavItem
import app.features.StatusFeature
import app.welsafen.WelsaFenFeature
import app.logout.LogoutDrawerItem
import app.map5.MapFeature
import app.taskmanager2.TaskManagerAdapter
import app.wallpaper.LiveWallpaperPlugin
import com.norvivex.flex.features.trafic_usage.TrafficUsageFeature
import e2e.share.E2eFeature
import feature.users.UserListFeature
import features.resetpassword.ResetPasswordFeature
import home.HomePresenter
import kg.ShortcutFeature
import valviro.ValviRoFeature
import nfc.NfcFeature
import scanner.QrScannerFeature
import settings.SettingsFeature
import legacy.LegacyFeature

object ActionOrder {
     /**
      * Returns the class's rank from orderByClass. For example, HistoryFeature gives 30,
      * DebugToolsFeature gives Int.MAX_VALUE - 1 and LogoutDrawerItem gives Int.MAX_VALUE.
      */
     fun getOrder(c: Class<out MenuHost?>): Int {
        return if (orderByClass.containsKey(c)) {
            // The !! holds because every entry in the table has a non-null value, even though the
            // value type allows null.
            orderByClass.get(c)!!
        } else {
            // Adding a new MenuHost therefore means adding a row to orderByClass first. Otherwise
            // the first request for its rank throws IllegalStateException naming the class.
            throw IllegalStateException(
                ("Order for class `" + c.name + "` not provided!").toString()
            )
        }
    }

    /**
     * Small values and offsets below Int.MAX_VALUE form two bands with room between; e.g.
     * TrafficUsageFeature at MAX-40 is below LogoutDrawerItem at MAX. Shared values (30, 40, 105,
     * 115, 130, 132) give no order among those classes.
     */
    private val orderByClass: Map<Class<out MenuHost?>, Int?> = mapOf(
        (ChannelListPresenter::class.java to 10),
        (UserListFeature::class.java to 20),
        (ChatFeature::class.java to 30),
        (HistoryFeature::class.java to 30),
        (E2eFeature::class.java to 40),
        (MapFeature::class.java to 40),
        (IndoorPositioningService::class.java to 105),
        (ShortcutFeature::class.java to 105),
        (BeaconPlacementFeature::class.java to 106),
        (TaskManagerAdapter::class.java to 110),
        (ValviRoFeature::class.java to 115),
        (CalriRenFeature::class.java to 115),
        (EmergencyController::class.java to 120),
        (NfcFeature::class.java to 130),
        (QrScannerFeature::class.java to 130),
        (EmergencyJournalFeature::class.java to 132),
        (ValviRoNavItem::class.java to 132),
        (WelsaFenFeature::class.java to 132),
        (LiveWallpaperPlugin::class.java to 140),
        (TrafficUsageFeature::class.java to (Int.MAX_VALUE - 40)),
        (StatusFeature::class.java to (Int.MAX_VALUE - 30)),
        (SettingsFeature::class.java to (Int.MAX_VALUE - 20)),
        (LegacyFeature::class.java to (Int.MAX_VALUE - 10)),
        (HomePresenter::class.java to (Int.MAX_VALUE - 9)),
        (ResetPasswordFeature::class.java to (Int.MAX_VALUE - 5)),
        (DebugToolsFeature::class.java to (Int.MAX_VALUE - 1)),
        (LogoutDrawerItem::class.java to Int.MAX_VALUE)
    )
}
