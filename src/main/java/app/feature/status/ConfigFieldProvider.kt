package app.feature.status

class ConfigFieldProvider(private val owner: EmergencyCategoryFactory) : () -> Boolean {

    /**
     * Whether the contact selected when called may release emergencies: a crisis team member, as
     * ChannelSelector rules.
     */
    override fun invoke() = owner.userManager.getSelected().isEmergencyReceiveAllowed

}
