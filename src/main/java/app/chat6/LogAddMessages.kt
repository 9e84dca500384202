/*
 * Builds the add-messages log line only when invoked, for example "listenAddMessages cid=3 uid=7".
 */
package app.chat6

class LogAddMessages(private val conversationId: Int, private val userId: Int) : () -> String {

    override fun invoke(): String {
      return StringBuilder("listenAddMessages cid=")
        .append(conversationId)
        .append(" uid=")
        .append(userId)
        .toString()
    }
  }
