package welsafen

/** The guard-tour session state (events, presenter) the map tool connection hands out, under the name the LWP monitors import. */
typealias WelsaFenRepository = app.pelletia.repository.WelsaFenRepository
