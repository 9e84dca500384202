package app.feature.status

class ExtLogAllowed(private val owner: MiscellaneousCategoryFactory) : () -> Any {

    override fun invoke(): Any {
        val currentUser = owner.userManager.getSelected()
        // The key "shst" must match the name the config is stored under.
        return currentUser.getBooleanConfig("shst")
    }

}
