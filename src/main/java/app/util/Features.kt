package app.util

/** Flavour checks under the name the capture set-up calls (InitCaptureAction: flavour 137 sends 1500-byte packets). */
object Features {
    fun isEnabled(flavorId: Int): Boolean = util.isFlavor(id = flavorId)
}
