package app.utils

/** The logged-in user's key (its id), as the call group dialog reads the sort order by it. */
typealias DensityUtils = util.DensityUtils
