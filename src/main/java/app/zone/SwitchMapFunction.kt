package app.zone

/** A Kotlin function as an RxJava function (kind only tags the call site), under the name the history download's switchMap uses. */
typealias SwitchMapFunction<T, R> = beacon2.MapSettings<T, R>
