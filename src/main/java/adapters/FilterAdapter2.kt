package adapters

import app.contacts.ContactStore

/**
 * Kinded filter over user config changes (user index, key, value). Kind 28 (the settings screen)
 * passes only the changes of the selected user; [target] is then the ContactStore.
 */
class FilterAdapter2(private val target: Any, private val kind: Int) : qp.Predicate<Triple<Int, String, String>> {
    override fun test(change: Triple<Int, String, String>): Boolean =
        change.first == (target as ContactStore).getSelected().index
}
