package app.intent.select

/** The receiver manager's construction, for the verbose log. */
internal object InitLog : () -> String {
    override fun invoke(): String = "init"
}
