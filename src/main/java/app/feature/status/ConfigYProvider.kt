/*
 * Returns the emergencyCovert flag of the contact selected when invoked.
 */
package app.feature.status

import app.model.emergencyCovert

class ConfigYProvider(private val owner: EmergencyCategoryFactory) : () -> Boolean {

    override fun invoke() = owner.userManager.getSelected().emergencyCovert

}
