package legacy

/** The user profile's drawer entry, under the name the drawer order knows it by. */
typealias LegacyFeature = app.userprofile.FragmentEvent
