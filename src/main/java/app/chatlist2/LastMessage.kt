/*
 * Mutable holder for a message time; timestamp starts null and can be reassigned.
 */
package app.chatlist2

import java.util.Date

class LastMessage(
    var timestamp: Date? = null,
)
