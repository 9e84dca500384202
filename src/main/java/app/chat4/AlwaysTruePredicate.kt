package app.chat4

import app.chat3.TextMessage

/** Predicate that accepts every message */
object AlwaysTruePredicate : (TextMessage) -> Boolean {
    /**
     * Ignores the message and lets everything pass.
     */
    override fun invoke(textMessage: TextMessage): Boolean = true
}
