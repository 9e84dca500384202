/*
 * Supplies the fixed log line written at the start of ConnectionManager.stop.
 */
package app.connect

internal val StopLog: () -> String = { "stop" }
