/*
 * Builds the long-click log text reporting whether the chat became selected.
 */
package app.chatlist

internal class SelectionLog(val selected: Boolean) : () -> String {

  override fun invoke(): String {
    return "bind onLongClick selected=" + selected
  }
}
