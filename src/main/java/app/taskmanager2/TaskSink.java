package app.taskmanager2;

import android.net.Uri;

import app.data.Issue;

import com.norvivex.connectiongateway.retrofit.taskmanager.dto.CustomField;

import java.util.List;

import io.reactivex.Single;

/**
 * The task service's operations: a status result and the pending actions sent per task,
 * attachments keyed by task id, finishing by id or by reference, and lookups of issues.
 */
public interface TaskSink {
    void onActionResult(int id, int result, String note);
    void uploadAttachment(int id, Uri uri, String name, boolean isImage, float size, String mime, boolean isBusy);
    void update(Issue issue);
    void finish(int id);
    void start();
    Single<List<Issue>> getChildren(int project_id);
    void stop();
    void finishByRef(String search);
    void sendPendingActions(int id);
    void onPause();
    boolean isPending(Issue issue);
    Issue getById(int id);
    boolean isEnabled();
    String getKey(int presicion);

    List<CustomField> customFields();
}
