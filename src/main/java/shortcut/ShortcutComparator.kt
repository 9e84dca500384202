package shortcut

/** Orders home tiles by their place in the list. */
object ShortcutComparator : Comparator<ShortcutItem> {
    override fun compare(a: ShortcutItem, b: ShortcutItem): Int = a.position.compareTo(b.position)
}
