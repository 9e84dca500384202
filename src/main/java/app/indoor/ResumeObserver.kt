package app.indoor

/** The indoor position repository under the name the gateway's implementation uses. */
typealias ResumeObserver = indoor.IndoorPositionRepository
