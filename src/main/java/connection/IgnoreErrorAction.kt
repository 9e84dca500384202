package connection

/**
 * Swallows every throwable, so errors sent here are neither logged nor rethrown.
 */
internal object IgnoreErrorAction : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        // Just ignore the error
    }

}
