package app.features2

import app.bluetooth.SettingsPlugin
import app.camera.RemotePictureFeature
import app.channels.ChannelListPresenter
import app.chat.mute.MuteActionProvider
import app.chat7.ChatFeature
import app.map5.MapFeature
import app.contacts2.ContactBookMenu
import app.emergency.journal.EmergencyJournalFeature
import app.emergency11.EmergencyController
import app.feature.MenuHost
import app.history.HistoryFeature
import app.bridevel.CallManager2
import app.logout.LogoutDrawerItem
import app.mute.MuteController
import app.connectivity.ConnectivityController
import app.missedcalls.notifications.CallState
import app.calterix.LocationController
import app.userprofile.FragmentEvent
import util.isFlavor
import app.video.VideoStreamModule
import app.features.StatusFeature
import app.model.User2
import app.zone2.ZonesSyncFeature
import app.welsafen.WelsaFenFeature
import app.taskmanager2.TaskManagerAdapter
import app.dorretix.DorreTixFeature
import app.entries.ValviRoNavItem
import app.indoor.positioning.IndoorPositioningService
import app.keyguard.ReleaseKeyguardEvent
import license.LicenseModule
import minenix.MineNixFeature
import navigation.FeatureNavigator
import remoteaudio.RemoteAudioFeature
import features.remotevideo.RemoteVideoPlugin
import app.foreground.ForegroundFeature
import home.HomePresenter
import settings.SettingsFeature
import feature.users.UserListFeature
import feature.connectionquality.ConnectionQualityFeature
import features.resetpassword.ResetPasswordFeature
import app.debugtools.DebugToolsFeature

open class FeatureRegistry : FeatureContainerMap() {

    /**
     * This runs on every construction, before any subclass init block, so a subclass's
     * registrations always come after these.
     */
    init {
        putFeature(
            IndoorPositioningService::class.java, FeatureConstants.DEFAULT
        )
        // Beacon placement: the user's role ("trgm") picks its screen, no key gates it.
        putFeature(
            app.beacon6.BeaconPlacementFeature::class.java, FeatureConstants.DEFAULT
        )
        putDefaultFeature(
            ReleaseKeyguardEvent::class.java
        )
        putFeature(
            ChannelListPresenter::class.java,
            FeatureCondition("allow_ch")
        )
        putFeature(
            ZonesSyncFeature::class.java, FeatureCondition(0, 0, arrayOf("alzm"), emptyArray())
        )
        // ChatFeature and the status-message StatusFeature both key on "allow_msg", here in the single-string
        // form and there in the second array.
        putFeature(
            ChatFeature::class.java, FeatureCondition("allow_msg")
        )
        putDefaultFeature(
            ConnectionQualityFeature::class.java,
        )
        putFeature(
            ConnectivityController::class.java, FeatureCondition("a_device_details")
        )
        putFeature(
            EmergencyController::class.java,
            FeatureCondition("crisis_team_member","allow_em")
        )
        putFeature(
            EmergencyJournalFeature::class.java,
            FeatureCondition("allow_lwpl")
        )
        // Same first array as CallManager2; the second array also carries "allow_h", which
        // HistoryFeature lists too.
        putFeature(
            CallState::class.java, FeatureCondition(0, 0, arrayOf("allow_individual_calls"), arrayOf("allow_individual_call", "v_call", "ptv", "acptv", "ufdx", "allow_h"))
        )
        putFeature(
            HistoryFeature::class.java, FeatureCondition(0, 0, arrayOf("allow_history_replay"), arrayOf("allow_h"))
        )
        putDefaultFeature(
            FeatureNavigator::class.java
        )
        putDefaultFeature(
            SettingsPlugin::class.java,
        )
        putFeature(
            CallManager2::class.java,
            FeatureCondition(0, 0, arrayOf("allow_individual_calls"), arrayOf("allow_individual_call"))
        )
        putDefaultFeature(
            LicenseModule::class.java
        )
        putFeature(
            LogoutDrawerItem::class.java, FeatureConstants.DEFAULT
        )
        putDefaultFeature(
            MapFeature::class.java
        )
        putFeature(
            WelsaFenFeature::class.java, FeatureCondition("allow_guard_tours")
        )
        putFeature(
            MineNixFeature::class.java,
            FeatureCondition("a_mtlstn")
        )
        // Every entry built with defaultVisible = true passes an empty first array and one key in
        // the second.
        putFeature(
            MuteActionProvider::class.java, FeatureCondition(0, 0, emptyArray(), arrayOf("allow_mute"), false, defaultVisible = true)
        )
        putFeature(
            MuteController::class.java,
            FeatureCondition("tfmb")
        )
        putFeature(
            HomePresenter::class.java, FeatureConstants.DEFAULT,
        )
        // Shares its first array with RemotePictureFeature; only the second arrays differ.
        putFeature(
            RemoteAudioFeature::class.java,
            FeatureCondition(0, 0, arrayOf("ambience_listening"), arrayOf("ambience_listener", "ambience_listening"))
        )
        putFeature(
            RemotePictureFeature::class.java,
            FeatureCondition(0, 0, arrayOf("ambience_listening"), arrayOf("picture_master", "picture_provider"))
        )
        putFeature(
            RemoteVideoPlugin::class.java, FeatureCondition("rvs")
        )
        putDefaultFeature(
            ForegroundFeature::class.java
        )
        putFeature(
            VideoStreamModule::class.java, FeatureCondition("allow_rv")
        )
        putDefaultFeature(
            ResetPasswordFeature::class.java
        )
        putFeature(
            StatusFeature::class.java, FeatureCondition("afeatstat")
        )
        putFeature(
            SettingsFeature::class.java, FeatureConstants.DEFAULT,
        )
        putFeature(
            LocationController::class.java, FeatureCondition("allow_sl")
        )
        putFeature(
            app.sharelocation.ShareLocationInteractor::class.java, FeatureCondition("allow_sl")
        )
        putFeature(
            feature.status.StatusFeature::class.java,
            FeatureCondition(0, 0, emptyArray(), arrayOf("allow_msg"), false, defaultVisible = true)
        )
        putFeature(
            com.norvivex.flex.features.trafic_usage.TrafficUsageFeature::class.java, FeatureCondition("allow_tr")
        )
        putDefaultFeature(
            ContactBookMenu::class.java
        )
        putDefaultFeature(
            DebugToolsFeature::class.java
        )
        putFeature(
            TaskManagerAdapter::class.java, FeatureCondition(0, 0, arrayOf("allow_cad"), arrayOf("allow_cad"))
        )
        putFeature(
            DorreTixFeature::class.java, FeatureCondition(0, 0, emptyArray(), arrayOf("ptv", "ptvm"), true)
        )
        putFeature(
            ValviRoNavItem::class.java, FeatureCondition(0, 0, arrayOf("allow_lwp"), arrayOf("allow_lone_worker"))
        )
        // Lone-worker protection (the plugin, its drawer entry and the yellow alarm): FeatureFilter gates the plugin and
        // the yellow alarm by LwpAllowance, the drawer entry by the same keys.
        putFeature(
            app.wallpaper.LiveWallpaperPlugin::class.java, FeatureCondition(0, 0, arrayOf("allow_lwp"), arrayOf("allow_lone_worker"))
        )
        putFeature(
            valviro.ValviRoFeature::class.java, FeatureCondition(0, 0, arrayOf("allow_lwp"), arrayOf("allow_lone_worker"))
        )
        putFeature(
            app.braderel.CalriRenFeature::class.java, FeatureCondition(0, 0, arrayOf("allow_lwp"), arrayOf("allow_lone_worker"))
        )
        putFeature(
            UserListFeature::class.java,
            FeatureCondition(0, 0, emptyArray(), arrayOf("allow_u"), false, defaultVisible = true)
        )
        putFeature(
            app.signaling.logs.CallEventListener::class.java, FeatureCondition("abcall")
        )
        // The call features, each on the user flag that its menu entries read (User2: v_call, ptv, ufdx).
        putFeature(
            app.videocall.VideoCallPlugin::class.java, FeatureCondition("v_call")
        )
        putFeature(
            app.call9.PtvCallFeature::class.java, FeatureCondition("ptv")
        )
        putFeature(
            app.calrovel.actions.CalroVelPresenter::class.java, FeatureCondition("ufdx")
        )
        // End-to-end keys (the drawer's E2E screen, "Share key") on the server's "allow_e2e", the call-request tiles on its "ecq".
        putFeature(
            e2e.share.E2eFeature::class.java, FeatureCondition(0, 0, arrayOf("allow_e2e"), emptyArray())
        )
        putFeature(
            app.callrequest.CallRequestFeature::class.java, FeatureCondition(0, 0, arrayOf("ecq"), emptyArray())
        )
        putFeature(
            app.callrequest.CallRequestHighFeature::class.java, FeatureCondition(0, 0, arrayOf("ecq"), emptyArray())
        )
        putFeature(
            app.callrequest.CallRequestNormalFeature::class.java, FeatureCondition(0, 0, arrayOf("ecq"), emptyArray())
        )
        // Not registered for build variants 160 and 162
        if(!isFlavor(160) && !isFlavor(162)) {
            // This is the only registration that depends on the build; every other entry here is
            // added unconditionally.
            putDefaultFeature(
                FragmentEvent::class.java
            )
        }
    }

    override fun conditions(manager: FeatureManager, user: User2?) = Runnable { FeatureFilter(manager, user, true).accept(0) }

    /**
     * The Class<out MenuHost> bound makes the compiler reject registering a class that is not a
     * MenuHost.
     */
    fun putFeature(clazz: Class<out MenuHost>, value: FeatureCondition) = super.put(clazz, value)

    /**
     * The default argument builds a new FeatureCondition() on each call, so these entries never
     * share one instance.
     */
    fun putDefaultFeature(clazz: Class<out MenuHost>, condition: FeatureCondition = FeatureCondition()) = putFeature(clazz, condition)
}
