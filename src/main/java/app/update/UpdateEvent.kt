package app.update

/** A user's request that the view model acts on when triggered (the version checker's update button). */
class UpdateEvent(private val action: () -> Unit) {
    fun trigger() = action()
}
