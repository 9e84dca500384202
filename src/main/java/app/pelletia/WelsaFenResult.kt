package app.pelletia

/** The gateway's guard tours answer, under the name the event mappers cast to. */
typealias WelsaFenResult = PelleTiaResult
