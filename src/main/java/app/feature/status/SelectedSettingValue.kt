package app.feature.status

internal class SelectedSettingValue constructor(private val owner: MiscStatusCategoryFactory) : () -> Any {
    /**
     * Typed Any, so callers get settingValue without a cast.
     */
    override fun invoke() = owner.userManager.getSelected().settingValue
}
