package app.emergency2

import app.braderel.CalriRenFeature

internal class DisableCalriRenFeature(
  private val enabled: Boolean?,
  private val manager: EmergencyManager
) : (CalriRenFeature) -> Unit {

  override fun invoke(calriRenFeature: CalriRenFeature) {
    // A null enabled value throws NullPointerException here; true leaves the store unchanged.
    if (!enabled!!) {
      manager.contactStore.remove(CalriRenFeature::class.java)
    }
  }
}
