/*
 * Reads the shared BooleanRef only when invoked, so the log shows its value at that moment rather
 * than when this object was created.
 */
package app.connection2

import kotlin.jvm.internal.Ref
import unnamed.LogBuilder

class StartStickyLog(private val startSticky: Ref.BooleanRef) : () -> Any {

  override fun invoke(): Any {
    return LogBuilder.create("<=handleCommand startSticky=").append(startSticky.element).toString()
  }

}
