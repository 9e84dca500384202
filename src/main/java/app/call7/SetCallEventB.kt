/*
 * Marker event with no data, fired into the state machine when the connection is lost.
 */
package app.call7

import statemachine.Event

class SetCallEventB : Event
