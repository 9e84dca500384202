package disposables

import app.connection2.AppProvider
import io.reactivex.disposables.Disposable

/**
 * Keeps a subscription that must outlive the screen that started it in the app-wide set, so it
 * runs to its end and goes with the app's other subscriptions.
 */
internal fun Disposable.track(): Disposable = also { AppProvider.cacheManager.add(it) }
