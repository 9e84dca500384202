/*
 * Deferred log message giving the item count, built only when the logger invokes it.
 */
package app.listing

import ta.SelectableItem
import unnamed.LogBuilder

internal class ItemsSizeLogger(
  private val items: List<SelectableItem>
) : Function0<Any> {
  override fun invoke(): Any = LogBuilder.newBuilder("init items.size=").append(items.size).toString()
}
