package arguments

/** The Koin parameters builder under the name the call and shortcut lookups import. */
typealias ArgumentsBuilder = params.ArgumentsBuilder
