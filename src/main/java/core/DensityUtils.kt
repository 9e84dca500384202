package core

/** The logged-in user's accessor under the name the channel list adapter imports. */
typealias DensityUtils = util.DensityUtils
