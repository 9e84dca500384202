/*
 * Tile variant naming a single feature, together with its position.
 */
package app.jaltevik.sync

internal data class FeatureTile(override val position: Int,
                                val featureName: String) : Tile()
