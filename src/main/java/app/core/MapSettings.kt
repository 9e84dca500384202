package app.core

/** Hands each debounced query that passed the comparer to its watcher's onSearch. */
class MapSettings(val owner: DebouncedTextWatcher) : (String) -> Unit {
    override fun invoke(query: String) = owner.onSearch(query)
}
