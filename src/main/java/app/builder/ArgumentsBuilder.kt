package app.builder

/** The Koin parameters builder under the name the call screen's talk-service lookup imports. */
typealias ArgumentsBuilder = params.ArgumentsBuilder
