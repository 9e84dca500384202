/*
 * Formats the exception through ExceptionFormatter after a prefix naming the stream type whose
 * minimum-volume query failed.
 */
package app.sound

import unnamed.ExceptionFormatter

internal class VolumeQueryErrorLog(
    private val streamType: Int,
    private val error: Exception
) : Function0<Any?> {
    override operator fun invoke() = ExceptionFormatter.format(error, StringBuilder("getCurrentOutputVolume failed to getStreamMinVolume(").append(streamType).append(") with error: "))
}
