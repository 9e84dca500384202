package app.util

import com.norvivex.flex.ResourceVersion

fun isCtechFlavor(flavor: Int): Boolean {
    val infoFlavor = ResourceVersion.find(flavor)
    return "ctech".contains(infoFlavor.name)
}

fun isCtechBuild(): Boolean {
    return "ctech".endsWith(ResourceVersion.currentFlavor, false)
}

fun isCtechFlavorIgnoreCase(flavor: Int): Boolean {
    val infoFlavor = ResourceVersion.find(flavor)
    return "ctech".startsWith(infoFlavor.name, true)
}

/** Whether this is a customer's own build (the ctech flavour), which keeps its location manager. */
fun isCustomBuild(): Boolean = isCtechBuild()
