package app.states

import app.results.ResultState

/** The state of a request that succeeded. */
class ResultSuccess : ResultState()

/** An illegal argument met while a repository set up its streams, handed on as a runtime failure. */
class WrappedIllegalArgument(cause: IllegalArgumentException) : RuntimeException(cause)
