package feature.connectionquality

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.norvivex.flex.ctech.R

// The link-quality levels, 1 (no link) to 5 (best), that ConnectionQualityManager picks from the
// ping latency and the menu entry shows.

/** The longest ping latency, in ms, that still counts as each level from 2 up. */
private val latencyLimits = mapOf(5 to 150L, 4 to 300L, 3 to 600L, 2 to 1200L)

/** Whether the latency meets the level's limit; level 1 has none and is never met. */
fun isWithinLimit(level: Int, latency: Long): Boolean =
    latencyLimits[level]?.let { latency <= it } ?: false

@StringRes
fun qualityNameRes(level: Int): Int = when (level) {
    5 -> R.string.connection_quality_5
    4 -> R.string.connection_quality_4
    3 -> R.string.connection_quality_3
    2 -> R.string.connection_quality_2
    else -> R.string.connection_quality_1
}

/** The menu entry's icon for the level: as many bars as the level. */
@DrawableRes
fun qualityLabel(level: Int): Int = when (level) {
    5 -> R.drawable.ic_connection_quality_5
    4 -> R.drawable.ic_connection_quality_4
    3 -> R.drawable.ic_connection_quality_3
    2 -> R.drawable.ic_connection_quality_2
    else -> R.drawable.ic_connection_quality_1
}
