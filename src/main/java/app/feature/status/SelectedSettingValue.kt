package app.feature.status

internal class SelectedSettingValue constructor(private val owner: MiscStatusCategoryFactory) : () -> Boolean {
    /**
     * The selected user's PTT toggle setting, read on each call.
     */
    override fun invoke() = owner.userManager.getSelected().settingValue
}
