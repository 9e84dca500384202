package app.taskmanager2;

import com.norvivex.flex.ctech.R;

import app.data.AssigneeInfo;
import app.data.Attachment2;
import app.data.CustomFieldApi;
import app.data.Issue;
import app.data.IssueSortItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Issue backed by public fields. URL, estimate, spent hours, custom fields, attachments and
 * hierarchy are fixed empty values, and their setters are ignored.
 */
public final class RedmineIssue extends Issue {

    public String assignee;
    public String author;
    public String description;
    public String title;
    public Date createdDate;
    public Date updatedDate;
    public Date dueDate;
    public int statusCode;
    public Integer progress;
    public String note;
    /** The OFS order's comment thread, as OfsStore receives and extends it. */
    public String comment;

    @Override
    public void setUrl(String url) {

    }

    @Override
    public String getUrl() {
        return "";
    }

    @Override
    public float getEstimate() {
        return 0;
    }

    @Override
    public int getSpentHours() {
        return 0;
    }

    @Override
    public Date getDueDate() {
        return dueDate;
    }

    @Override
    public boolean isOverdue() {
        return false;
    }

    @Override
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public Collection<CustomFieldApi> getCustomFields() {
        return new ArrayList<>();
    }

    @Override
    public void setAssignee(String assignee) {
        this.assignee = assignee;
    }

    @Override
    public String getAuthor() {
        return author;
    }

    @Override
    public void setCustomFields(Collection<CustomFieldApi> fields) {

    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public int getId() {
        return id;
    }

    /**
     * Leaves statusCode unchanged; only direct writes to the field change the status resources.
     */
    @Override
    public void setStatusId(int id) {

    }

    @Override
    public void setEstimate(float estimate) {

    }

    /**
     * Any statusCode other than 0 reads as in progress here, unlike getStatusLabelRes.
     */
    @Override
    public int getStatusTextRes() {
        if (statusCode == 0) return R.string.redmine_status_new;
        else return R.string.redmine_status_in_progress;
    }

    /**
     * For any statusCode besides 0 and 1 this returns 0 rather than a resource id, so callers must
     * treat 0 as no label.
     */
    @Override
    public int getStatusLabelRes() {
        if (statusCode == 0) return R.string.redmine_status_new;
        else if (statusCode == 1) return R.string.redmine_status_in_progress;
        else return 0;
    }

    @Override
    public List<Attachment2> getAttachments() {
        // Arrays.asList() with no arguments gives a fixed-size empty list, so adding to it throws
        // UnsupportedOperationException.
        return Arrays.asList();
    }

    @Override
    public AssigneeInfo getAssigneeInfo() {
        return null;
    }

    @Override
    public List<IssueSortItem> getSortItems() {
        return Collections.emptyList();
    }

    @Override
    public List<Integer> getChildIds() {
        return new ArrayList<>();
    }

    @Override
    public int getParentId() {
        return 0;
    }

    @Override
    public void setNote(String note) {
        this.note = note;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public Date getStartDate() {
        return null;
    }

    /**
     * The int is boxed into progress, which stays null until this is called.
     */
    @Override
    public void setProgress(int progress) {
        this.progress = progress;
    }

    @Override
    public String getAssignee() {
        return assignee;
    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    /**
     * Only id counts. Two instances with the same id are equal whatever their other fields, and
     * other Issue types are never equal.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RedmineIssue)) return false;
        RedmineIssue ri = (RedmineIssue)o;
        return id == ri.id;
    }
}
