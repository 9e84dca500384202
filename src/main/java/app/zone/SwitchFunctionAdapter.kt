package app.zone

/** A Kotlin function as an RxJava function (kind only tags the call site), under the name the FDX dashboard's switchMap uses. */
typealias SwitchFunctionAdapter<T, R> = beacon2.MapSettings<T, R>
