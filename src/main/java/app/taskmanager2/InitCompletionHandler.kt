/*
 * When the value lookup completes, logs the completed message and then asks the adapter to
 * initialize its repository.
 */
package app.taskmanager2

import app.log.CrashLog

class InitCompletionHandler(
    private val manager: NewTaskManagerAdapter
) : (Unit) -> Unit {

    override fun invoke(lookup: Unit) {
        CrashLog.debug("NewTaskManagerAdapter", InitCompletedMessage.invoke())
        manager.initRepo()
    }
}
