/*
 * Passes a value only when it is true and `started` is false.
 */
package app.profilestate

fun SensorCheckPresenter.isNotStoppedFilter() = { enabled: Boolean ->
        !started && enabled
    }
