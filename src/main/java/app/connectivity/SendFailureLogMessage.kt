package app.connectivity

class SendFailureLogMessage(private val error: Throwable) : () -> String {
    /**
     * The text is built only when invoked, prefixed with the sending method's name.
     */
    override fun invoke(): String {
        return com.google.android.material.internal.a_2.a(
            error,
            StringBuilder("sendDetailsToServer failed with error: ")
        )
    }
}
