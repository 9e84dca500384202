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
public final class EmptyGateway implements TaskSink {
    public EmptyGateway() { }

    @Override
    public void updateRange(int offset, int count, String query) { }

    @Override
    public void attach(int id, Uri uri, String name, boolean isImage, float size, String mime, boolean isBusy) { }

    @Override
    public void add(Issue issue) { }

    @Override
    public void detach(int id) { }

    @Override
    public void refresh() { }

    @Override
    public Single<List<Issue>> loadIssues(int project_id) {
        // Returns null rather than a Single, so callers must check before subscribing.
        return null;
    }

    @Override
    public List<CustomField> getCustomFields() {
        // A fresh list on every call, so a caller adding to it does not affect later results.
        return new ArrayList<>();
    }

    @Override
    public void stop() { }
    @Override
    public void setFilter(String search) { }
    @Override
    public void select(int id) { }
    @Override
    public void clear() { }
    @Override
    public boolean isSelected(Issue issue) { return false; }
    @Override
    public Issue getIssue(int id) { return null; }
    @Override
    public boolean isEnabled() { return true; }
    /**
     * Echoes the argument as decimal text, e.g. 2 gives "2".
     */
    @Override
    public String toText(int presicion) { return String.valueOf(presicion); }
}
