package app.di2

import app.contacts.currentUserObservable
import app.model.bleFilter
import beacons.IndoorBeaconSource
import app.contacts.UserManager
import org.koin.android.ext.koin.b
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object IndoorBeaconSourceFactory : (Scope, ParametersHolder) -> Any {
    /**
     * beaconsType receives the current user stream mapped through its Bluetooth beacon filter, not a plain value.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any =
        IndoorBeaconSource(
            context = scope.b(),
            beaconRepository = scope.c(),
            beaconsType = scope.c<UserManager>().currentUserObservable.map { it.bleFilter },
            schedulerProvider = scope.c()
        )
}
