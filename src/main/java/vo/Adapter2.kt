package vo

/** The list-backed RecyclerView adapter under the name the map info dialog's adapter uses. */
typealias Adapter2 = adapters.Adapter2
