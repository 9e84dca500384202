/*
 * Returns the constant label "onShowOnMap" each time it is invoked, holding no state.
 */
package callbacks

object OnShowOnMapName : () -> Any? {
    override fun invoke(): Any? {
        return "onShowOnMap"
    }
}
