/*
 * Constructs a CrashSilentHandler with each received error and returns nothing.
 */
package app.chat6

import app.log.CrashSilentHandler

object ThrowableLog : (Throwable) -> Unit
{
    override fun invoke(value: Throwable)
    {
        CrashSilentHandler(value)
    }
}
