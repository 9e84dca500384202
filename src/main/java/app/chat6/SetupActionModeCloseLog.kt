/*
 * Returns the fixed log text for the action mode's close step.
 */
package app.chat6

object SetupActionModeCloseLog : () -> String {

  override fun invoke() = "setupActionMode onClose"
}
