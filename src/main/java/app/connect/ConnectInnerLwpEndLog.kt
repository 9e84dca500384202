/*
 * Supplies, only when invoked, a fixed log line marking the end of a new lwp in connectInner.
 */
package app.connect

internal val ConnectInnerLwpEndLog: () -> String = { "connectInner new lwp end" }
