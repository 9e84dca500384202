package app.feature.status

class ConfigFieldProvider(private val owner: EmergencyCategoryFactory) : () -> Boolean {

    /**
     * Returns configField as is, with no conversion, from the contact selected when called.
     */
    override fun invoke() = owner.userManager.getSelected().configField

}
