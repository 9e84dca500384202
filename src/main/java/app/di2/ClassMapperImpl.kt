/*
 * Resolves a feature interface class to the class that backs it through a fixed table of thirteen
 * pairs, each checked by exact Class equality. There is no default mapping: any class not listed
 * ends in an IllegalArgumentException, so callers may pass only the listed types.
 */
package app.di2

import app.map5.MapFeature
import mapdi.MapComponent
import app.call9.PtvCallFeature
import app.call9.PtvCallSource
import app.callrequest.CallRequestDismissal
import app.callrequest.CallRequestFeature
import app.callrequest.CallRequestSelection
import app.emergency11.EmergencyContract
import app.emergency11.EmergencyController
import app.bridevel.CallManager2
import app.bridevel.CallManagerContract
import app.calterix.LocationController
import app.calterix.LocationFeature
import app.keyguard.KeyguardContract
import app.keyguard.ReleaseKeyguardEvent
import app.listeners2.DismissCallback
import app.listeners2.ReceiverCallback
import app.listeners2.SelectionCallback
import app.menu.MenuItemContract
import app.menu.MenuItemController
import app.mute.MuteController
import app.mute.MuteListener
import app.dorretix.CallStateHolder
import app.dorretix.DorreTixFeature
import app.videocall.VideoCallFeature
import app.videocall.VideoCallView
import app.feature.ItemHost
import app.feature.MenuHost

class ClassMapperImpl : ClassMapper {
    /**
     * when compares with equals, so a subclass of a listed interface does not match. For example,
     * passing MuteListener::class.java returns MuteController::class.java, while a subclass of
     * MuteListener falls through to the else branch.
     */
    override fun mapClass(clazz: Class<out ItemHost>): Class<out MenuHost> {
        return when (clazz) {
            // Each branch maps one key to one value, and the keys must stay distinct. when takes
            // the first match, so a repeated key would never reach its later branch.
            KeyguardContract::class.java -> ReleaseKeyguardEvent::class.java
            EmergencyContract::class.java -> EmergencyController::class.java
            LocationFeature::class.java -> LocationController::class.java
            SelectionCallback::class.java -> CallRequestSelection::class.java
            CallManagerContract::class.java -> CallManager2::class.java
            MuteListener::class.java -> MuteController::class.java
            DismissCallback::class.java -> CallRequestDismissal::class.java
            ReceiverCallback::class.java -> CallRequestFeature::class.java
            PtvCallSource::class.java -> PtvCallFeature::class.java
            CallStateHolder::class.java -> DorreTixFeature::class.java
            MenuItemContract::class.java -> MenuItemController::class.java
            VideoCallView::class.java -> VideoCallFeature::class.java
            MapComponent::class.java -> MapFeature::class.java
            else -> throw IllegalArgumentException("unknown class $clazz")
        }
    }
}
