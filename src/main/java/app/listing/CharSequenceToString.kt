/*
 * Function object that turns any CharSequence into its String form with toString.
 */
package app.listing

internal object CharSequenceToString : Function1<CharSequence, String> {
  override fun invoke(it: CharSequence): String =
    it.toString()
}
