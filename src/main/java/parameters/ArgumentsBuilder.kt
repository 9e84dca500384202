package parameters

/** The Koin parameters builder under the name the call request feature imports. */
typealias ArgumentsBuilder = params.ArgumentsBuilder
