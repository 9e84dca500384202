/*
 * Contract for looking up beacon levels by name or all at once, asynchronously.
 */
package app.beacon7

import app.beacon.FixedBeaconLevelWrapper
import mp.Single

interface LevelRepository {

    fun getLevel(levelName: String): Single<FixedBeaconLevelWrapper>

    fun getLevels(): Single<List<FixedBeaconLevelWrapper>>
}
