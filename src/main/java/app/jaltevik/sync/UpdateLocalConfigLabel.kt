/*
 * Supplies the constant label "updateLocalConfig" on every invocation.
 */
package app.jaltevik.sync

internal object UpdateLocalConfigLabel : () -> String {
    override fun invoke() = "updateLocalConfig"
}
