/*
 * Orders entities by sequence read as unsigned, so -1 becomes 4294967295 and sorts after 5.
 */
package app.chat.status

import app.statusmessages.StatusMessageEntity

class StatusEntityComparator : Comparator<StatusMessageEntity> {
    override fun compare(o1: StatusMessageEntity, o2: StatusMessageEntity): Int {
        return compareValues(o1.sequence.toUInt(), o2.sequence.toUInt())
    }
}
