/*
 * Supplies, only when invoked, a fixed log line marking the start of a new lwp in connectInner.
 */
package app.connect

internal val ConnectInnerLwpStartLog: () -> String = { "connectInner new lwp start" }
