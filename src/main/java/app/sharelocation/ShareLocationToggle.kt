package app.sharelocation

/** Sharing switched off: the share-location warning notification goes with it. */
class ShareLocationToggle(private val interactor: ShareLocationInteractor) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        if (!enabled) interactor.notificationHelper.cancelWarning()
    }
}
