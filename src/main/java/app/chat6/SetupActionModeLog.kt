/*
 * Builds the action-mode setup log text, including the first flag's value.
 */
package app.chat6

class SetupActionModeLog(val first: Boolean) : () -> String {

  override fun invoke() = "setupActionMode first=${first}"
}
