package app.welsafen

/** The guard tour feature, under the name its notification opens it by. */
typealias MessageAdapter = WelsaFenFeature
