/*
 * Formats the caught exception through ExceptionFormatter after the prefix "load sound failed: ".
 */
package app.sound

import unnamed.ExceptionFormatter

internal class LoadSoundFailedLog(private val error: Exception) : Function0<Any?> {
    override operator fun invoke() = ExceptionFormatter.format(error, StringBuilder("load sound failed: "))
}
