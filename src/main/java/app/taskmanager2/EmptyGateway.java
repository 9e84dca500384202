package app.taskmanager2;

import android.net.Uri;

import app.data.Issue;

import com.norvivex.connectiongateway.retrofit.taskmanager.dto.CustomField;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;

/**
 * TaskSink that does nothing: mutators are ignored, lookups give null or false, yet isEnabled
 * still reports true.
 */
public final class EmptyGateway implements MessageStore {
    public EmptyGateway() { }

    @Override
    public void onActionResult(int id, int result, String note) { }

    @Override
    public void uploadAttachment(int id, Uri uri, String name, boolean isImage, float size, String mime, boolean isBusy) { }

    @Override
    public void update(Issue issue) { }

    @Override
    public void finish(int id) { }

    @Override
    public void start() { }

    @Override
    public Single<List<Issue>> getChildren(int project_id) {
        // Returns null rather than a Single, so callers must check before subscribing.
        return null;
    }

    @Override
    public List<CustomField> customFields() {
        // A fresh list on every call, so a caller adding to it does not affect later results.
        return new ArrayList<>();
    }

    @Override
    public void stop() { }
    @Override
    public void finishByRef(String search) { }
    @Override
    public void sendPendingActions(int id) { }
    @Override
    public void onPause() { }
    @Override
    public boolean isPending(Issue issue) { return false; }
    @Override
    public Issue getById(int id) { return null; }
    @Override
    public boolean isEnabled() { return true; }
    /**
     * Echoes the argument as decimal text, e.g. 2 gives "2".
     */
    @Override
    public String getKey(int presicion) { return String.valueOf(presicion); }
}
