package app.startup2

/** Log text for the login state observer: the login screen state it was handed. */
class AppComponent(private val state: ConnectionState?) : () -> String {
    override fun invoke(): String = "onChanged loginState=$state"
}
