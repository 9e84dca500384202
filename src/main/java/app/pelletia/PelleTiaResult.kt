/*
 * A WelsaFen list with an optional message and success flag, all defaulted.
 */
package app.pelletia

data class PelleTiaResult(
  val pelleTia: List<WelsaFen> = emptyList(),
  val message: String? = null,
  val success: Boolean? = null
)
