/*
 * Turns any error into an empty stream, so a failed level lookup is skipped.
 */
package app.beacon.usecase

import app.beacon.FixedBeaconLevelWrapper
import io.reactivex.Observable

object EmptyOnError : (Throwable) -> Observable<FixedBeaconLevelWrapper> {

    override fun invoke(throwable: Throwable) = Observable.empty<FixedBeaconLevelWrapper>()
}
