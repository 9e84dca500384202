/*
 * Lazily reports whether the crash reporting dialog reference was still empty when logged.
 */
package app.startup2

import kotlin.jvm.internal.Ref
import unnamed.LogBuilder

class CrashlyticsDialogLog(private val dialogRef: Ref.ObjectRef<AllowDialog?>) : () -> Any {
    override fun invoke(): Any =  LogBuilder.create("showAllowCrashlyticsDialog isNull=").append(dialogRef.element == null).toString()
}
