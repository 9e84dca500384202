package remote

/** A data source that loads what a key names through its remote API. */
interface RemoteDataSource {
    /** Null until the source is connected. */
    val api: Api?

    interface Api {
        fun load(key: String): Any?
    }
}
