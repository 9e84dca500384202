package app.feature.status

import app.model.isEmergencyCovert

class ConfigYProvider(private val owner: EmergencyCategoryFactory) : () -> Any {

    /**
     * Reports the covert emergency setting of whichever contact is selected at call time.
     */
    override fun invoke() = isEmergencyCovert(owner.userManager.getSelected())

}
