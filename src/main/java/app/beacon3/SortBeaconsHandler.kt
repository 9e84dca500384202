/*
 * Stores the received levels in thresholds as a sorted set, so levels that compare as equal
 * collapse into one entry.
 */
package app.beacon3

import app.beacon.FixedBeaconLevelWrapper

class SortBeaconsHandler(
    private val viewModel: BeaconPlacementViewModel,
) : (Any?) -> Unit {
    override fun invoke(p0: Any?) { (p0 as List<FixedBeaconLevelWrapper>).also { levels ->
        viewModel.thresholds.value = levels.toSortedSet()
    }
    }
}
