package app.entries;

import app.model.ChatMessage;
import java.util.List;

/** The lone-worker messages the list shows, and marking one of them read. */
public interface EntryProvider {
    /** Marks the message with that id as read. */
    void setLimit(int msgId);

    List<ChatMessage> getEntries();
}
