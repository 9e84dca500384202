package app.runtime2

/**
 * The recorder client that the history feature hands to the history presenter.
 */
typealias TaskExecutor = RecorderService
