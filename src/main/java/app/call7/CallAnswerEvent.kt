package app.call7

import statemachine.Event

/**
 * The called user's answer: the number of the server's CallRes result (0 accept, 1 decline).
 */
class CallAnswerEvent(
  val answer: Int
) : Event {
  val accepted: Boolean get() = answer == com.norvivex.flex.NorvivexProto.CallRes.Result.accept.number
}
