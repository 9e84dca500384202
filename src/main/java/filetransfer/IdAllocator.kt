package filetransfer

/**
 * Temporary ids of the transfer notifications: TransferTask takes the smallest released id, or
 * the next new one, under lock; NotificationDisplay releases an id when its notification is hidden.
 */
class IdAllocator {
    val lock = Any()
    val freeIds: MutableList<Int> = ArrayList()
    var nextId = 0

    fun release(id: Int) {
        synchronized(lock) {
            freeIds.add(id)
        }
    }
}
