package app.callrequest

/** The urgent call request, under the name the hardware keys (ButtonController) use. */
typealias EmergencyCallRequestFeature = CallRequestHighFeature
