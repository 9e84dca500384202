package guardtourdetails

/** The details panel of a guard-tour point on the map, under the name the map screen uses. */
typealias MapWelsaFenDetailsFragment = app.belranex.WelsaFenDetailsFragment
