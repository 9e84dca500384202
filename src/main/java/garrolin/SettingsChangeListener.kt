package garrolin

/**
 * Reloads the cipher's words, keys and flags whenever a settings change is emitted.
 */

class SettingsChangeListener(
    owner: SecretWordCipherImpl,
) : (Unit) -> Unit {

    val owner: SecretWordCipherImpl

    init {
        this.owner = owner
    }

    override fun invoke(value: Unit) {
        owner.reloadSettings()
    }

}
