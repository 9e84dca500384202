package app.taskmanager2

import com.google.android.material.internal.a_2
import unnamed.LogBuilder

class InitErrorMessage(
    private val error: Throwable
) : () -> String {

    /**
     * Log text for an init failure, starting with initAvailableValues: error.
     */
    override fun invoke() = a_2.a(error, LogBuilder.start("initAvailableValues: error: "))
}
