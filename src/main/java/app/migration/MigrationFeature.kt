package app.migration

import android.content.Context
import app.connection2.AppProvider
import app.connection2.MessageSink
import app.feature.FeatureHelper
import app.feature.MenuEntry
import app.feature.MenuHost
import app.feature.ViewFactory
import app.log.AppLogger
import app.log.SilentCrashHandler
import app.navigation.Navigator
import app.ui.base.DefaultSchedulerProvider
import com.norvivex.flex.features.migration.settings.MigrationChecker
import com.norvivex.flex.features.migration.settings.SettingsMigrationDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import migration.settings.ShowDialogMessage
import migration.settings.SkipMigrationMessage

/**
 * The settings migration: once attached it checks whether the user still has settings under their
 * old names and then offers the migration dialog, whose buttons act on this feature.
 */
class MigrationFeature(val interactor: MigrationChecker) : MenuHost {
    val disposables = CompositeDisposable()
    val schedulers = DefaultSchedulerProvider()

    override fun onMenuAttached(context: Context) {
        disposables.add(interactor.checkMigrationNeeded()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ needed ->
                if (needed) {
                    AppLogger.verbose(ShowDialogMessage)
                    AppProvider.app!!.get(Navigator::class.java).navigateTo(SettingsMigrationDialog::class.java, null)
                } else {
                    AppLogger.verbose(SkipMigrationMessage)
                }
            }, { SilentCrashHandler(it) }))
    }

    override fun getMenuEntry(): MenuEntry? = null

    override fun getItems(host: Any?): List<MenuEntry>? = null

    override fun canShow(context: Context) = false

    override fun <T> createChips(context: T): List<ViewFactory<T>> = emptyList()

    override fun getStore(): MessageSink? = null

    override fun clear2() = disposables.clear()

    override fun getItemList(): Collection<*>? = null

    companion object {
        /** Runs the action on the migration feature while it is enabled. */
        fun withState(action: (MigrationFeature) -> Unit) = FeatureHelper(MigrationFeature::class.java).whenEnabled(action)
    }
}
