/*
 * Map command that first turns off the loading state and then switches the map to the given
 * provider.
 */
package app.tour.map

import app.map7.MapActions
import com.norvivex.flex.FlexConfig.MapProvider

internal class ShowTargetAction(
        private val provider: MapProvider
) : (MapActions) -> Unit {
    override fun invoke(actions: MapActions) {
        actions.setLoading(false)
        actions.setProvider(provider)
    }
}
