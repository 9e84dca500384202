/*
 * Builds the workgroup error log text by handing the error and a builder, already holding the
 * prefix, to ExceptionLogText, and returns what that call gives back.
 */
package workgroup2

class WorkgroupErrorLog(private val error: Throwable?) : () -> Any? {
    override fun invoke(): Any? {
        val builder = StringBuilder("error getting workgroups: ")
        return com.google.android.material.internal.ExceptionLogText.a(error, builder)
    }
}
