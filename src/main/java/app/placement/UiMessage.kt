package app.placement

/** The beacon placement screen's message, under the name these files use. */
typealias UiMessage = com.norvivex.flex.features.beacon_placement.presentation.StringResWrapper
