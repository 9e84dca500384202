package app.chat6

/** The log text of a chat action that first checks the connection (ConnectionCheckedAction). */
internal object CallDataRepository : () -> String {
    override fun invoke(): String = "perform: connection checked"
}
