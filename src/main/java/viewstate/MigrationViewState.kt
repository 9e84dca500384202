package viewstate

import android.content.Context
import android.widget.Toast
import com.norvivex.flex.ctech.R
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

// The settings migration dialog's state (the migration feature) and its result handlers.

typealias MigrationViewState = app.migration.MigrationFeature

object CheckStartLogMessage : () -> String {
    override fun invoke() = "migration dialog: start clicked"
}

object FinishClickLogMessage : () -> String {
    override fun invoke() = "migration dialog: finish clicked"
}

class MigrationResultHandler(private val context: Context) : Action {
    override fun run() = Toast.makeText(context, R.string.settings_migration_done, Toast.LENGTH_SHORT).show()
}

class MigrationErrorHandler(private val context: Context) : Consumer<Throwable> {
    override fun accept(error: Throwable) =
        Toast.makeText(context, context.getString(R.string.settings_migration_failed, error.message), Toast.LENGTH_LONG).show()
}
