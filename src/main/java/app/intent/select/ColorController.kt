/*
 * Contract for applying an LedColor to a device and resetting it.
 */
package app.intent.select

interface ColorController {
  fun applyColor(color: LedColor)

  fun reset()
}
