/*
 * Orders message items by id, descending, so ids 2 and 9 sort as 9, 2.
 */
package app.chat6

class MessageDateComparator : Comparator<MessageItem> {
    override fun compare(o1: MessageItem, o2: MessageItem): Int = o2.id.compareTo(o1.id)
}
