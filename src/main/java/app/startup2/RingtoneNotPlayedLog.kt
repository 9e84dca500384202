/*
 * Returns a fixed message for the case where the ringtone was not played.
 */
package app.startup2

object RingtoneNotPlayedLog : () -> Any  {
    override fun invoke(): Any = "=buildUseCaseObservable ringtone not played"
}
