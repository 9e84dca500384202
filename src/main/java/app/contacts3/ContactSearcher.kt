/*
 * Answers autocomplete queries and name checks against the visible channels of the playlist view
 * and the favourites of the contact store. Both lists are read fresh on every call.
 */
package app.contacts3

import app.contacts.favorites
import app.channel.PlaylistView
import app.chat.chipinput.AutocompleteName
import app.chat.chipinput.AutocompleteSource
import app.contacts.ContactStore

class ContactSearcher(
    private val channelManager: PlaylistView,
    private val userManager: ContactStore
) : AutocompleteSource {

    override fun isNameTaken(name: String?): Boolean {
        val items = channelManager.visibleItems
        return items.isNotEmpty() && items.any { channel2 ->
            channel2.name.contains(name ?: return false)
        }
    }

    override fun isValidName(name: String): Boolean {
        val favorites = userManager.favorites
        return favorites.isNotEmpty() && favorites.any { user2 ->
            user2.name.contains(name)
        }
    }

    override fun searchAutocomplete(query: String): List<AutocompleteName> {
        val resultNames = mutableListOf<AutocompleteName>()

        // Channels and favourites are both matched by case-insensitive prefix, so the query "al"
        // picks both "Alpha" and "alice".
        val items = channelManager.visibleItems.filter { channel2 ->
            channel2.name.startsWith(query, true)
        }

        items.forEach { channel2 ->
            resultNames.add(AutocompleteName.Channel(channel2.name))
        }

        userManager.favorites.filter { user2 ->
            user2.name.startsWith(query, true)
        }.forEach { user2 ->
            resultNames.add(AutocompleteName.User(user2.name))
        }

        // Channels are added before users and the sort is stable, so entries with an equal
        // fullName keep the channels first.
        return resultNames.toList().sortedWith(SearchResultComparator())
    }

    class SearchResultComparator : Comparator<AutocompleteName> {
        override fun compare(
            firstAutoComplete: AutocompleteName,
            secondAutoComplete: AutocompleteName
        ) = compareValues(firstAutoComplete.fullName, secondAutoComplete.fullName)
    }
}
