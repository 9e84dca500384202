package app.emergency

/** Log line for rebinding an existing lone-worker emergency controller to new sources. */
object EmergencyControllerUpdateLog : () -> String {
    override fun invoke() = "update emergency controller"
}
