package app.profilestate

/**
 * Starts the sensor check with the enabled flag that passed the not-stopped filter.
 */
class StartCheckHandler(private val presenter: SensorCheckPresenter) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) = presenter.startCheck(enabled)
}
