/*
 * Keeps only events whose active flag is exactly true (null counts as inactive) and returns their
 * user ids in input order, with duplicates kept.
 */
package app.emergency2

import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventData

internal object ActiveEmergencyUserIds : (List<EmergencyEventData>) -> List<Int> {

  private fun filterByActive(list: List<EmergencyEventData>): List<EmergencyEventData> {
    val filtered = mutableListOf<EmergencyEventData>()
    for (event in list) {
      if (event.active == true) {
        filtered.add(event)
      }
    }
    return filtered
  }

  override fun invoke(events: List<EmergencyEventData>): List<Int> {
    val filtered = filterByActive(events)
    val list = mutableListOf<Int>()
    for (item in filtered) {
      // A missing userId becomes -1, so active events with ids 7 and null give [7, -1].
      val value = item.userId ?: -1
      list.add(value)
    }
    return list
  }
}
