package welsafen

/** The gateway's guard-tour REST repository, written as app.pelletia.WelsaFenRepository2. */
typealias WelsaFenRepositoryImpl = app.pelletia.WelsaFenRepository2
