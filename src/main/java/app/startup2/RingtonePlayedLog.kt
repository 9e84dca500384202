/*
 * Returns a fixed message for the case where the ringtone was played.
 */
package app.startup2

object RingtonePlayedLog : () -> Any  {
    override fun invoke(): Any = "=buildUseCaseObservable ringtone played"
}
