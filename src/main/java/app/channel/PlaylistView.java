package app.channel;

import java.util.Comparator;
import java.util.List;

import app.call5.BrideVel;
import app.model.Channel2;
import app.model.User2;
import app.settings.AppPreferences;
import events.ServiceHandle;
import io.reactivex.Observable;

/**
 * The channel directory: every channel by id and in sorted order, the current (pinned) channel,
 * selection, filter, listen flags and the watch of the current channel.
 */
public interface PlaylistView extends ServiceHandle {
    /** Moves the user to channelId, lowering the old channel's count. */
    void updateRow(User2 currentUser, int channelId);

    void removeItem(User2 currentUser);

    void clearSelection();

    void setDuration(long lastActionWithChannel);

    void addItem(Channel2 channel);

    Channel2 pickItem(boolean preferPrevious);

    void removeEntry(Channel2 channel);

    void sortItems();

    void setFlag(int channelId, boolean active);

    void select(int channelId);

    void remove(int channelId);

    List<Channel2> getAllItems();

    /** The same list under the name the API receiver and the listening updater read. */
    default List<Channel2> getChannels() { return getAllItems(); }

    Channel2 getCurrentItem();

    void setFilter(String v);

    void setListener(BrideVel.CallState state);

    void setSelected(int channelId, boolean pending);

    boolean isSelected(int channelId);

    void toggle(int position);

    Observable<Channel2> observeItems();

    void setTitle(String v);

    /** This device's id (the server session's), handed over when the service starts. */
    void setDeviceId(String deviceId);

    long getDuration();

    void setIndex(int x);

    Comparator<Channel2> createComparator(AppPreferences.SortOrder sortOrder);

    int getCount();

    Observable<Channel2> observeSelected();

    void refresh();

    boolean isEmpty();

    void replaceItem(Channel2 channel);

    int getPosition();

    List<Channel2> getVisibleItems();

    boolean isLoading();

    String getTitle();

    ChannelEventListener getAdapter();

    Channel2 getItemAt(int channelId);

    boolean hasItems();
}
