/*
 * Turns the CalriRenFeature flag off through FeatureHelper when enabled is false; a true value
 * leaves the flag unchanged.
 */
package app.emergency2

import app.braderel.CalriRenFeature
import app.feature.FeatureHelper

internal class DisableCalriRenFeature(
  private val enabled: Boolean?,
  private val manager: EmergencyManager
) : (CalriRenFeature) -> Unit {

  override fun invoke(calriRenFeature: CalriRenFeature) {
    // enabled must be set: a null value makes !! throw NullPointerException before any change.
    if (!enabled!!) {
      FeatureHelper(CalriRenFeature::class.java).setEnabled(false)
    }
  }
}
