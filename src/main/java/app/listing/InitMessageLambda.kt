/*
 * Deferred log message supplier that always yields the constant text "init".
 */
package app.listing

internal object InitMessageLambda : Function0<Any> {
  override fun invoke(): Any = "init"
}
