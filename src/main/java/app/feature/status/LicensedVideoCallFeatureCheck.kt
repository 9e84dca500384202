/*
 * Boolean provider that is true while VideoCallFeature is registered, evaluated again on each
 * invocation.
 */
package app.feature.status

import app.videocall.VideoCallFeature

internal class LicensedVideoCallFeatureCheck(
    private val owner: LicensedCategoryFactory
) : () -> Boolean {
    override fun invoke(): Boolean =
        owner.featureManager.hasFeature(VideoCallFeature::class.java)
}
