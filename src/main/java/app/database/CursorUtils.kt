/*
 * Builds a Module from a configuration lambda, and runs an operation on a Cursor that closes the
 * cursor afterward on both paths.
 */
package app.database

import android.database.Cursor
import app.log.SilentCrashHandler
import app.module.Module
import app.util.isCtechFlavor

fun module(moduleDeclaration: (Module) -> Unit): Module {
    val module = Module(false, false)
    moduleDeclaration(module)
    return module
}

fun Cursor.useCursor(operation: (Cursor) -> Unit)
{
    // When this flavor check passes, an exception from operation goes to SilentCrashHandler
    // instead of propagating; otherwise use closes the cursor and rethrows.
    if (!isCtechFlavor(140)) {
        use {
            operation(this)
        }
    } else {
        try {
            operation(this)
        } catch (e: Exception) {
            SilentCrashHandler(e)
        } finally {
            close()
        }
    }
}
