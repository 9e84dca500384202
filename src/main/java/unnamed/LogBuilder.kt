package unnamed

/** Starts a log message: each factory gives a StringBuilder holding the message's first part. */
object LogBuilder {
    @JvmStatic fun begin(text: String?): StringBuilder = StringBuilder(text ?: "")
    @JvmStatic fun create(text: String?): StringBuilder = begin(text)
    @JvmStatic fun start(text: String?): StringBuilder = begin(text)
    @JvmStatic fun of(text: String?): StringBuilder = begin(text)
    @JvmStatic fun newBuilder(text: String?): StringBuilder = begin(text)
}
