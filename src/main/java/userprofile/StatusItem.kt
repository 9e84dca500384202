package userprofile

/** A role or a status as the profile screen shows it: the profile option both derive from. */
typealias StatusItem = ProfileOption
