package presentation

/** The beacon placement screen's message, under the name these files use. */
typealias StringResWrapper = com.norvivex.flex.features.beacon_placement.presentation.StringResWrapper
