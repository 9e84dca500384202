/*
 * Supplies, only when invoked, a fixed log line about a call to deactivate.
 */
package app.connect

internal val DeactivateLog: () -> String = { "call to deactivate" }
