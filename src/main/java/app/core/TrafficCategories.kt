package app.core

/**
 * The traffic categories whose totals are kept across restarts: the server link (0), the gateway
 * services and the REST clients, each counted under the uid its TrafficInterceptor is given, and
 * listed on the traffic usage screen. (1 is the total, computed, never stored.)
 */
fun getDefaultSizes(): List<Int> = (0..27).filter { it != 1 }
