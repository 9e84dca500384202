package app.history2

/** The recordings' download and cache side of the history store, as the replay helpers name it. */
typealias RecordingsRepository = HistoryRepository
