/*
 * Joins a fixed prefix, the hub's hash code and a closing parenthesis; the hash is read on each
 * call.
 */
package app.connection2

import unnamed.LogBuilder

internal class StopMessage2(private val app: ServiceHub) : () -> String {
    override fun invoke(): String = LogBuilder.of("<= stop(@").append(app.hashCode()).append(')').toString()
}
