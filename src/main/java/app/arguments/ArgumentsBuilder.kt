package app.arguments

/** The Koin parameters builder under the name the map's feature query imports. */
typealias ArgumentsBuilder = params.ArgumentsBuilder
