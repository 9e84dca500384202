package util

import com.norvivex.flex.Flavor

/** Whether this is a vendor variant of the app (it gets its updates from the vendor). */
fun isVariantBuild(): Boolean = isVendorBuild()

/** Whether this build is the variant with the given flavour id. */
fun isDeviceVariant(id: Int): Boolean = Flavor.current.id == id
