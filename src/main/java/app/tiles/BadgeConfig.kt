/*
 * A shortcut item that carries an observable count of active events and an action that takes a
 * Context.
 */
package app.tiles

import android.content.Context
import io.reactivex.Observable
import shortcuts.ShortcutItem

class BadgeConfig : ShortcutItem {
    val activeEventsCount: Observable<Int>
    var action: (Context) -> Unit

    /**
     * Every argument has a default: an Observable that completes without emitting, and an action
     * that does nothing.
     */
    constructor(id: Int = 0, index: Int = 0, activeEventsCount: Observable<Int> = Observable.empty(), action: (Context) -> Unit = EmptyContextAction) : super(id, index) {
        this.activeEventsCount = activeEventsCount
        this.action = action
    }
}
