package app.di2

import app.contacts.currentUserObservable
import app.model.bleFilter
import beacons.IndoorBeaconSource
import app.contacts.UserManager
import org.koin.android.ext.koin.b

object IndoorBeaconSourceFactory : (yr.b_2, vr.a_2) -> Any {
    /**
     * beaconsType receives the current user stream mapped through its Bluetooth beacon filter, not a plain value.
     */
    override fun invoke(scope: yr.b_2, params: vr.a_2): Any =
        IndoorBeaconSource(
            context = scope.b(),
            beaconRepository = scope.c(),
            beaconsType = scope.c<UserManager>().currentUserObservable.map { it.bleFilter },
            schedulerProvider = scope.c()
        )
}
