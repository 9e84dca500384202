/*
 * Event carrying a call answer code, compared against the protocol's accept value.
 */
package app.call7

import statemachine.Event

class CallAnswerEvent(
  val answer: Int
) : Event {
  val accepted: Boolean get() = answer == com.norvivex.flex.NorvivexProto.CallRes.Result.accept.number
}
