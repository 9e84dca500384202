/*
 * Declares left and right swipe action lists, a changes Observable and list kinds.
 */
package app.swipe

import io.reactivex.Observable

interface SwipeActionSource {

    enum class SwipeListType {
        CHANNEL_LIST,
        USER_LIST
    }

    val leftActions: List<SwipeAction>

    val rightActions: List<SwipeAction>

    val changes: Observable<Any>
}
