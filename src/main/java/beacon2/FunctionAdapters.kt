package beacon2

/** The Kotlin-function-as-Rx-function adapter under the names the beacon REST steps use. */
typealias LevelsMapAdapter<T, R> = MapSettings<T, R>
typealias MapAdapter<T, R> = MapSettings<T, R>
typealias FlatMapSingleAdapter<T, R> = MapSettings<T, R>
