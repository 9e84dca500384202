package app.feature.status

import app.calrovel.actions.CalroVelPresenter

class ExtCallFeatureEnabled(private val owner: MiscellaneousCategoryFactory) : () -> Boolean {

    /**
     * Presence is looked up by the CalroVelPresenter class object.
     */
    override fun invoke() = owner.featureManager.hasFeature(CalroVelPresenter::class.java)

}
