package util

import com.norvivex.flex.Flavor

/** Whether this build is made for a device vendor; flavour 0 is the generic build. */
fun isVendorBuild(): Boolean = Flavor.current.id != 0
