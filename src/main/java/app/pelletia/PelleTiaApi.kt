package app.pelletia

/** The gateway's guard-tour REST requests, under the name the guard-tour repository delegates to. */
typealias PelleTiaApi = WelsaFenRepository
