package app.core

/**
 * A sink that takes its events to handle them later, off the caller's thread (the call state
 * machines behind CallEventSink). It adds no members.
 */
interface AsyncSink
