/*
 * Supplies the fixed "sendEmergency" text as a file-private lazy log message.
 */
package app.emergency11

private object SendEmergencyStringLog : () -> String {

    override fun invoke(): String {
        return "sendEmergency"
    }


}
