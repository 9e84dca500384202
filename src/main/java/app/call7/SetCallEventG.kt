/*
 * Marker event that carries no data, for the call state machine.
 */
package app.call7

import statemachine.Event

class SetCallEventG : Event
