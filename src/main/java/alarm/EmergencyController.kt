package alarm

/** The emergency menu feature under the name the gateway's starters call it by. */
typealias EmergencyController = app.emergency11.EmergencyController

/** Logged when the gateway hands an emergency with the user's LWP properties to the manager. */
object SendEmergencyLog : () -> String {
    override fun invoke(): String = "sendEmergency with LWP properties"
}
