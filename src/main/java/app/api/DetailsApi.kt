package app.api

/** The gateway's device-details report under the name the details stream mapper uses. */
typealias DetailsApi = api.PatrolApi
