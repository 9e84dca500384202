package app.zone2

import app.channels.ChannelGroupRef
import app.config.PreferenceStore
import app.emergency9.EmergencyManager
import app.settings.AppPreferences
import app.core.BaseFeature
import connection2.ConnectionManager
import io.reactivex.subjects.BehaviorSubject
import util.DensityUtils
import zones.ChannelFilterConfig

class ZoneSelection(
    val serverConfigManager: PreferenceStore,
    val connectionManager: ConnectionManager,
    val emergencyManager: EmergencyManager?,
    val settings: AppPreferences
) : BaseFeature() {

    // emits the selected zone (which could be null)
    val zoneSubject: BehaviorSubject<ChannelGroupRef> = BehaviorSubject.createDefault(
        ChannelGroupRef(null)
    )

    val zones = BehaviorSubject.createDefault<List<ChannelFilterConfig>>(listOf())

    /**
     * Volatile so a write on one thread is seen by readers on others. Every assignment, including
     * null, is emitted and saved.
     */
    @Volatile
    var selectedZone: ChannelFilterConfig? = null
        set(value) {
            field = value
            // RxJava subjects reject null, so a cleared zone is emitted as ChannelGroupRef(null)
            // and saved as id -1.
            zoneSubject.onNext(ChannelGroupRef(value))

            // store the new selected zone into preference store
            settings.saveSelectedZone(DensityUtils.getInstance().key, value?.id ?: -1)
        }

    /** The zones listed are the server's ("zones" config, the sync keys the feature runs by). */
    override fun init() = zones.onNext(serverConfigManager.getSyncKeys().filterIsInstance<ChannelFilterConfig>())


}
