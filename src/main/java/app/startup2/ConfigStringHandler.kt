package app.startup2

// Forwards the received config string to the presenter.
class ConfigStringHandler(private val presenter: ConnectionPresenter) : ((String) -> Unit) {
    override fun invoke(configString: String) {
        // Every received config string is applied with resetSettings = false.
        presenter.acceptCredentials(configString, resetSettings = false)
    }
}
