package app.core

/**
 * Forwards each received string to the [DebouncedTextWatcher.onSearch] callback.
 *
 * @property holder The watcher whose callback receives the strings.
 */
class ForwardingCallback(private val holder: DebouncedTextWatcher) : (String) -> Unit {

    /**
     * Passes the query string on to the holder's callback.
     *
     * @param query The received text, forwarded without modification.
     */
    override fun invoke(query: String) {
        // The text is passed on unchanged. No trimming, filtering or debouncing happens at this
        // step.
        holder.onSearch(query)
    }
}
