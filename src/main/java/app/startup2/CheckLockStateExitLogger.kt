/*
 * Builds the matching exit line with a <= marker; locked reflects MainDrawerActivity's value at
 * invocation, so it can differ from the entry line.
 */
package app.startup2

import com.norvivex.flex.app.main.view.MainDrawerActivity

class CheckLockStateExitLogger(
    private val lockOverridden: Boolean,
    private val toLock: Boolean,
    private val enabled: Boolean,
) : () -> String {
    override fun invoke(): String {
        return "<=checkAndChangeLockState lockOverridden=" + lockOverridden +
                " toLock=" + toLock +
                " locked=" + MainDrawerActivity.locked +
                " enabled=" + enabled
    }
}
