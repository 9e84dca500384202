package app.taskmanager2;

import android.net.Uri;

import app.data.Issue;

import com.norvivex.connectiongateway.retrofit.taskmanager.dto.CustomField;

import java.util.List;

import io.reactivex.Single;

/**
 * Operations on a task list: paging by offset and count with a query, attachments keyed by id, and
 * selection and filtering of issues.
 */
public interface TaskSink {
    void updateRange(int offset, int count, String query);
    void attach(int id, Uri uri, String name, boolean isImage, float size, String mime, boolean isBusy);
    void add(Issue issue);
    void detach(int id);
    void refresh();
    Single<List<Issue>> loadIssues(int project_id);
    void stop();
    void setFilter(String search);
    void select(int id);
    void clear();
    boolean isSelected(Issue issue);
    Issue getIssue(int id);
    boolean isEnabled();
    String toText(int presicion);

    List<CustomField> getCustomFields();
}
