/*
 * Error callback that prints the throwable's stack trace to standard error.
 */
package app.call7

object PrintStackTraceHandler : (Throwable) -> Unit {
  override fun invoke(it: Throwable) {
    it.printStackTrace()
  }
}
