package e

/** The Koin parameters builder under the name the PTV client lookup imports. */
typealias ArgumentsBuilder = params.ArgumentsBuilder
