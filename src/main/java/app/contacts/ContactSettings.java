package app.contacts;

import app.model.User2;
import events.AppObserver;

/** Told of changes to the user directory and to the logged user. */
public interface ContactSettings extends AppObserver {
    void onListUpdated();

    void onCurrentUserUpdate();

    void onUserAdd(User2 user);

    void onUserRemove(User2 user);

    void onUserUpdate(User2 user);
}
