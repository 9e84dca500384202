/*
 * Returns a lambda that builds "onFinish failed: " followed by the error's message.
 */
package app.profilestate

fun logFailureMessage(error: Throwable) = { "onFinish failed: ${error.message}" }
