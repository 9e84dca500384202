package position

import app.log.AppLogger
import com.norvivex.flex.features.migration.settings.MigrationChecker
import io.reactivex.disposables.Disposable
import migration.settings.OnCompleteLogMessage
import io.reactivex.functions.Action

// Kind 0 disposes the target; any other kind logs and notifies the migration checker.
class TaskRunnable(private val target: Any, private val kind: Int) : Action {
    override fun run() {
        when (kind) {
            // The target must match the kind: Disposable for 0, MigrationChecker otherwise, or the
            // cast throws ClassCastException.
            0 -> (target as Disposable).dispose()
            else -> {
                val checker = target as MigrationChecker
                // Logged before finishMigration() runs.
                AppLogger.info(OnCompleteLogMessage)
                checker.finishMigration()
            }
        }
    }
}
