/*
 * Supplies the fixed log line that ConnectionManager.initialize writes before any other step.
 */
package app.connect

internal val ConnectCheckLog: () -> String = { "connect CHECK_CONN called" }
