package com.norvivex.flex

/** The build flavors, under the name most callers use. */
typealias ResourceVersion = Flavor
