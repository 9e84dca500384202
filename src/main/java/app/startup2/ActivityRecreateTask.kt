/*
 * Wraps recreating a MainDrawerActivity in a Runnable so it can be scheduled.
 */
package app.startup2

import com.norvivex.flex.app.main.view.MainDrawerActivity

class ActivityRecreateTask(
    private val activity: MainDrawerActivity
) : Runnable {
    override fun run() = activity.recreate()
}
