package app.callrequest

/** The feature behind SelectionCallback (the high-priority call request), as the class mapper names it. */
typealias CallRequestSelection = CallRequestHighFeature

/** The feature behind DismissCallback (the normal call request), as the class mapper names it. */
typealias CallRequestDismissal = CallRequestNormalFeature
