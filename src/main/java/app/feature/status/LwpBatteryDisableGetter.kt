package app.feature.status

/**
 * Exposes the raw property with no default.
 */
internal class LwpBatteryDisableGetter(
    private val owner: LwpSubCategoryFactory
) : () -> Boolean {
    /**
     * disableOnCharging as the gateway's properties give it.
     */
    override fun invoke(): Boolean =
        LwpSubCategoryFactory.currentProperties(owner).disableOnCharging
}
