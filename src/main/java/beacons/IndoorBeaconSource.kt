package beacons

import android.content.Context
import app.beacon7.BeaconRepository
import app.ui.base.SchedulerProvider
import com.norvivex.flex.FlexConfig
import io.reactivex.Observable

/**
 * The indoor beacon source ModuleBlockC binds: the app context, the fixed beacons, the user's
 * Bluetooth beacon filter ("btbt") and the schedulers, as IndoorBeaconSourceFactory hands them over.
 * Nothing in the app reads it yet; the indoor positioning service scans through app.beacons.BeaconScanner.
 */
class IndoorBeaconSource(
    val context: Context,
    val beaconRepository: BeaconRepository,
    val beaconsType: Observable<FlexConfig.BeaconFilter>,
    val schedulerProvider: SchedulerProvider
)
