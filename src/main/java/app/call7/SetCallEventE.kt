/*
 * Marker event with no data, used by the call state machine.
 */
package app.call7

import statemachine.Event

class SetCallEventE : Event
