package sensorcheck

/**
 * Where a sensor self-check is checked with the server: [api] is absent until a gateway
 * connection exists.
 */
interface SensorCheckRepository {
    val api: Api?

    interface Api {
        /** Checks the self-check state on the server with the given authorization token. */
        fun check(token: String): Any?
    }
}
