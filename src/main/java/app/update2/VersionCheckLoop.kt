/*
 * Calls fetchVersion, then waits one hour, repeating until checking turns false or the thread is
 * interrupted.
 */
package app.update2

class VersionCheckLoop(private val owner: UpdateManager) : Runnable {
    override fun run() {
        while (owner.checking && !Thread.interrupted()) {
            owner.fetchVersion()
            try {
                // wait needs this object's monitor, and a notify on this instance ends the wait
                // early. An interrupt during the wait ends the loop.
                synchronized(this) {
                    (this as java.lang.Object).wait(3_600_000L) // ждём час
                }
            } catch (interruptedException: InterruptedException) {
                // ignore
                break
            }
        }
    }
}
