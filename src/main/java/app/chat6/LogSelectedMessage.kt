/*
 * Builds a log line with the id of the first selected message. The search stops at the first
 * match, and the line prints null when nothing is selected.
 */
package app.chat6

class LogSelectedMessage(private val messages: List<MessageItem>) : () -> String {

  override fun invoke(): String {
    var selected: MessageItem? = null
    for (item in messages) {
      if (item.selected) {
        selected = item
        break
      }
    }
    return StringBuilder("getSelectedTextMessage selected=")
      .append(selected?.id)
      .toString()
  }
}
