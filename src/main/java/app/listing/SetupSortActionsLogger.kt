/*
 * Deferred log message: "setupSortActions " followed by the enabled flag.
 */
package app.listing

import unnamed.LogBuilder

internal class SetupSortActionsLogger(
  private val enabled: Boolean
) : Function0<Any> {
  override fun invoke(): Any = LogBuilder.newBuilder("setupSortActions ").append(enabled).toString()
}
