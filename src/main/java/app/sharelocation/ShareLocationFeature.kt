package app.sharelocation

/** The location sharing feature ("allow_sl"), under the name the features status screen checks. */
typealias ShareLocationFeature = ShareLocationInteractor
