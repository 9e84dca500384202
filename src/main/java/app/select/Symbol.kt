package app.select

/** A named marker object: the select states tell each other apart by reference, the name is for logs. */
class Symbol(private val symbol: String) {
    override fun toString() = "<$symbol>"
}
