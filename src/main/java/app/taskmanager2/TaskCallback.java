package app.taskmanager2;

import app.data.Issue;

/**
 * Receives events for opened and changed issues, and errors as plain strings.
 */
public interface TaskCallback {
    public void onIssueOpened(Issue issue);
    public void onError(String error);
    public void onIssueChanged(Issue issue);
}
