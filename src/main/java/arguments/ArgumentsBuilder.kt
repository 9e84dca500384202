package arguments

/** The Koin parameters builder, under the package its injecting callers import. */
typealias ArgumentsBuilder = params.ArgumentsBuilder
