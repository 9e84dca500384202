/*
 * True only when connectMonitor and disconnectMonitor are both true. A null value counts as false,
 * and the properties are fetched twice.
 */
package app.feature.status

internal class LwpMonitorConnectedCheck(
    private val owner: LwpSubCategoryFactory
) : () -> Boolean {
    override fun invoke(): Boolean {
        return LwpSubCategoryFactory.currentProperties(owner).connectMonitor == true &&
            LwpSubCategoryFactory.currentProperties(owner).disconnectMonitor == true
    }
}
