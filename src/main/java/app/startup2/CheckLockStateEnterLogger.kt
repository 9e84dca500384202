/*
 * Builds the entry log line for checkAndChangeLockState; locked is read from MainDrawerActivity
 * when invoked, not when the logger is created.
 */
package app.startup2

import com.norvivex.flex.app.main.view.MainDrawerActivity

class CheckLockStateEnterLogger(
    private val lockOverridden: Boolean,
    private val toLock: Boolean,
    private val enabled: Boolean,
) : () -> String {
    override fun invoke(): String {
        return "=>checkAndChangeLockState lockOverridden=" + lockOverridden +
                " toLock=" + toLock +
                " locked=" + MainDrawerActivity.locked +
                " enabled=" + enabled
    }
}
