package location

/** The location permission check on Android 10: rationale flag, background flag, first-ask flag. */
class BackgroundStateLog(
    private val shouldShow: Boolean,
    private val background: Boolean,
    private val asked: Boolean
) : () -> String {
    override fun invoke() = "requestLocationAccess Q shouldShow=$shouldShow background=$background first=$asked"
}

/** The location permission check from Android 11 or below Android 10. */
class ForegroundStateLog(
    private val shouldShow: Boolean,
    private val background: Boolean,
    private val asked: Boolean
) : () -> String {
    override fun invoke() = "requestLocationPermission shouldShow=$shouldShow background=$background first=$asked"
}

object BackgroundGrantedLog : () -> String {
    override fun invoke() = "requestLocationAccess Q: permission granted"
}

object ForegroundGrantedLog : () -> String {
    override fun invoke() = "requestLocationPermission: permission granted"
}

object RationaleDialogLog : () -> String {
    override fun invoke() = "showRationaleDialog"
}
