/*
 * Builds, on each invoke, the log text saying whether the receivers were empty.
 */
package app.listing

import unnamed.LogBuilder

class EmptyReceiversLogMessage(private val isEmpty: Boolean) : () -> String
{
    override fun invoke() = LogBuilder.start("openNewMessageFragment receivers isEmpty=").append(isEmpty).toString()
}
