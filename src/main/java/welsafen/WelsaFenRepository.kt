package welsafen

/** The guard-tour repository that a gateway connection hands out, under the name the connection's observers use. */
typealias WelsaFenRepository = repository.GuardTourRepository
