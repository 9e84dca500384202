package app.ptt4

// Log message supplier for a skipped onCreate.
internal object SkipOnCreateMessage : () -> String {

    /**
     * A single shared instance, so passing it to a logger creates no new lambda.
     */
    override fun invoke(): String {
        return "onCreate skip"
    }

}
