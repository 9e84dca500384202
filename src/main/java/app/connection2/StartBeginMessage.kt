/*
 * Joins a fixed prefix with the local flag that was given at construction.
 */
package app.connection2

import unnamed.LogBuilder

private class StartBeginMessage(private val local: Boolean) : () -> String {
    override fun invoke(): String = LogBuilder.of("start begin local=").append(local).toString()
}
