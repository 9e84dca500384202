package app.call.state

import notification.NotificationState
import reactive.ResultWrapper

/** The guard-tour tracker reads its request results (RxJava notifications) in these forms. */
internal val ResultWrapper<*>.kind: NotificationState
    get() = when {
        isOnError -> NotificationState.Failure
        isOnNext -> NotificationState.Value
        else -> NotificationState.Completed
    }

internal fun ResultWrapper<*>.error(): Throwable? = error

internal fun ResultWrapper<*>.hasValue(): Boolean = isOnNext

internal fun ResultWrapper<*>.value(): Any? = value
