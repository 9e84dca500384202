package app.listing

/**
 * Strips leading and trailing whitespace; the view model applies it to search text.
 */
object TrimStringFunction : (String) -> String
{
    override fun invoke(value: String): String = value.trim()
}
