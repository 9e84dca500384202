/*
 * Supplies the fixed log line that ActivateAction writes before it calls deactivate.
 */
package app.connect

internal val LwpDeactivateLog: () -> String = { "lwp man deactivate lwpmanager 7" }
