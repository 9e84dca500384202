package app.rx

/** Rx steps under the names the connect actions use. */
object RxOperators {
    fun <T> LoggingTransformer(tag: String, name: String) = app.common.RxLog.LoggingChain<T>(tag, name)
}
