/*
 * Builds an initEmcManager failure message from a fixed prefix, then formats the error into the
 * same builder.
 */
package app.connect

import unnamed.LogBuilder

/**
 * initEmcManager 失败时的日志消息。
 */
internal class InitFailureMessage(private val error: Throwable) : () -> Any {
  override fun invoke(): Any {
    val builder = LogBuilder.create("initEmcManager failed: ")
    return unnamed.ExceptionFormatter.format(error, builder)
  }
}
