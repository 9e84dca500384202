package app.feature.status

/**
 * Exposes the raw property, which may be null, with no default.
 */
internal class LwpBatteryDisableGetter(
    private val owner: LwpSubCategoryFactory
) : () -> Any? {
    /**
     * A null disableOnCharging is passed through as null; callers must handle it.
     */
    override fun invoke(): Any? =
        LwpSubCategoryFactory.currentProperties(owner).disableOnCharging
}
