/*
 * Joins existing and newly found levels through a HashSet. A level in both lists appears once,
 * going by FixedBeaconLevelWrapper equality, and list order is not kept.
 */
package app.beacon.usecase

import app.beacon.FixedBeaconLevelWrapper
import io.reactivex.Single

class LevelsMerger(private val existingLevels: List<FixedBeaconLevelWrapper>) :
    (MutableList<FixedBeaconLevelWrapper>) -> Single<List<FixedBeaconLevelWrapper>> {

    override fun invoke(createdLevels: MutableList<FixedBeaconLevelWrapper>) =
        Single.just(
            HashSet<FixedBeaconLevelWrapper>()
                .also { set -> set.addAll(existingLevels) }
                .also { set -> set.addAll(createdLevels) }
                .toList())
}
