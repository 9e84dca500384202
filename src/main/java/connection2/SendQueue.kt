package connection2

import app.connection2.MessageType
import app.connection2.ServerConnection
import com.google.protobuf.MessageLite

/**
 * Messages for the server, sent in order over the current connection by a thread of their own.
 * ConnectionManager2 sets connection, stopped and thread under the queue's lock when a connection
 * comes up; clear() drops what is queued and ends the thread.
 */
class SendQueue : Runnable {
    class Item(val type: MessageType, val builder: MessageLite.Builder, val handler: ResultHandler?)

    val queue = ArrayDeque<Item>()
    @Volatile var stopped = true
    var connection: ServerConnection? = null
    var thread: Thread? = null

    fun send(type: MessageType, builder: MessageLite.Builder, handler: ResultHandler?) {
        synchronized(queue) {
            queue.addLast(Item(type, builder, handler))
            (queue as Object).notifyAll()
        }
    }

    fun clear() {
        val running: Thread?
        synchronized(queue) {
            stopped = true
            queue.clear()
            running = thread
            thread = null
            (queue as Object).notifyAll()
        }
        if (running != null && running !== Thread.currentThread()) running.interrupt()
    }

    override fun run() {
        while (true) {
            val item: Item
            val target: ServerConnection
            synchronized(queue) {
                while (!stopped && queue.isEmpty()) {
                    try {
                        (queue as Object).wait()
                    } catch (e: InterruptedException) {
                        return
                    }
                }
                if (stopped || thread !== Thread.currentThread()) return
                item = queue.removeFirst()
                target = connection ?: return
            }
            target.sendTcpMessage(item.type, item.builder, item.handler)
        }
    }
}
