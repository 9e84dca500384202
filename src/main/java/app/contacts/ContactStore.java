package app.contacts;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import app.channel.PlaylistView;
import app.model.User2;
import app.settings.AppPreferences;
import events.ServiceHandle;
import io.reactivex.Observable;
import kotlin.Triple;

/**
 * The user directory. The members are those of ContactStore.kt, declared in Java so that callers
 * may read them either as calls or as properties (selected, all, favorites); the Kotlin copy stays
 * out of the build.
 */
public interface ContactStore extends ServiceHandle {

    /** An ordering of users under the given sort order. */
    Comparator<User2> getComparator(AppPreferences.SortOrder sortOrder);

    boolean isFilterMatch(PlaylistView it, int channelId, int muteFlags);

    void setSelectionMode(boolean enabled);

    List<User2> getAll();

    /** Unlike getAll, the stored mutable list itself. */
    ArrayList<User2> getAllContacts();

    User2 getContact(int userId);

    void archiveContact(User2 item);

    boolean hasContact(int userId);

    List<ContactGroup> getGroups();

    User2 getContactAt(int position);

    /** Applies one config key of the user's state. */
    void rename(User2 item, String key, String value);

    void reload();

    List<User2> getFavorites();

    void setTags(User2 item, List<String> tags);

    void removeGroup(int groupId);

    void deleteContact(User2 item);

    User2 getContactById(int userId);

    void addGroup(ContactGroup group);

    void removeGroup(ContactGroup group);

    void addContact(User2 user);

    ContactSettings getSettings();

    void updateContact(User2 user);

    void removeContact(User2 user);

    /** Looks a contact up by both channel id and channel name. */
    User2 findContact(int channelId, String channelName);

    Observable<Triple<Integer, String, String>> searchEmails(String query);

    Observable<Triple<Integer, String, Boolean>> searchNames(String query);

    User2 getSelected();

    boolean isEnabled();

    void deleteByName(String name);

    void clearAll();

    Observable<Triple<Integer, String, Integer>> searchPhones(String query);

    /** The logged user now and on each change. */
    Observable<User2> observeContacts();

    /** The logged user, under the names other callers read it by. */
    default User2 getCurrentUser() {
        return getSelected();
    }

    default User2 getSelf() {
        return getSelected();
    }

    default Observable<User2> getCurrentUserObservable() {
        return observeContacts();
    }

    default Observable<User2> currentUserObservable() {
        return observeContacts();
    }
}
