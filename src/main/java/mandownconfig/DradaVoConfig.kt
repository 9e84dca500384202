package mandownconfig

/** The man-down settings under the name the self-check uses. */
typealias DradaVoConfig = config.ManDownConfig
