package app.ptt4

// Log message supplier for onCreateView.
internal object OnCreateViewMessage : () -> String {

    /**
     * A single shared instance, so passing it to a logger creates no new lambda.
     */
    override fun invoke(): String {
        return "onCreateView"
    }

}
