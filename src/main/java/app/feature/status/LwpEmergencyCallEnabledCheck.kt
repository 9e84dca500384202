/*
 * Boolean provider; comparing with true turns a null batteryEmergencyCallEnabled into false.
 */
package app.feature.status

internal class LwpEmergencyCallEnabledCheck(
    private val owner: LwpSubCategoryFactory
) : () -> Boolean {
    override fun invoke(): Boolean =
        LwpSubCategoryFactory.currentProperties(
            owner
        ).batteryEmergencyCallEnabled == true
}
