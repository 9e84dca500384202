/*
 * Callback contract for receiving an EmergencyEventType.
 */
package app.lifecycle;

import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType;

public interface EmergencyEventListener {

  void onEmergencyEvent(EmergencyEventType event);

}
