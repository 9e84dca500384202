package indoor

/** The indoor positioning feature, under the name the features status screen checks. */
typealias IndoorFeature = app.indoor.positioning.IndoorPositioningService
