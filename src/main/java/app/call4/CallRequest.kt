package app.call4

/** A call request under the name the request managers import. */
typealias CallRequest = CallRequest2
