package userprofile

/** The profile options' placeholders (no role, no status) under the name the status presenters read them by. */
typealias UserProfileViewHolder = ProfileOption
