/*
 * Reports whether the feature manager holds CallEventListener, checked on each invocation.
 */
package app.feature.status

import app.signaling.logs.CallEventListener

class CallFeatureEnabled(
    private val owner: MiscellaneousCategoryFactory
) : () -> Boolean {

    override fun invoke() = owner.featureManager.hasFeature(CallEventListener::class.java)

}
