package repository

/** The guard-tour repository (tour events, REST requests and the tour tracker), under the name its callers use. */
typealias GuardTourRepository = app.pelletia.repository.WelsaFenRepository
