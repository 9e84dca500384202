package app.pelletia

/** The guard-tour REST requests (the gateway's WelsaFenRepository) under the name the tour repository delegates to. */
typealias PelleTiaApi = WelsaFenRepository
