package app.data;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * A task-manager issue (order) as the lists, the details screen and the change formatter read it.
 * Each value is read both as a property and as a call, so each has both forms. The get/set methods
 * are what an order of another tracker (RedmineIssue, OFS) overrides.
 */
public class Issue implements IssueSortItem, com.norvivex.flex.features.signature.SignatureFeature {
    public int id;
    public int parentId;
    public int statusId;
    public int status;
    public int doneRatio;
    public int level = 1;
    public int priorityId;
    public int trackerId;
    public String subject;
    public String description;
    public String notes;
    public String priority;
    public String tracker;
    public String statusName;
    public Date startDate;
    public Date dueDate;
    public Date updatedOn;
    public float spentHours;
    public boolean assignedToMe;
    public AssigneeInfo assignee;
    public List<Integer> childrenId = new ArrayList<>();
    public List<Issue> childIssues = new ArrayList<>();
    public List<Attachment2> attachments = new ArrayList<>();
    public List<CustomField> customFields = new ArrayList<>();
    public List<com.norvivex.connectiongateway.retrofit.taskmanager.dto.IssueRest.JournalRest> journals = new ArrayList<>();
    public String url;
    public String author;
    public float estimate;
    public Date createdOn;

    public int id() { return id; }
    public int parentId() { return parentId; }
    public int doneRatio() { return doneRatio; }
    public int level() { return level; }
    public String subject() { return subject; }
    public String getDescription() { return description; }
    public String description() { return description; }
    public String priority() { return priority; }
    public String getPriorityText() { return priority; }
    public String tracker() { return tracker; }
    public Date startDate() { return startDate; }
    public Date dueDate() { return dueDate; }
    public AssigneeInfo assignee() { return assignee; }
    public boolean isAssignedToMe() { return assignedToMe; }
    public List<Issue> childIssues() { return childIssues; }
    public List<Attachment2> attachments() { return attachments; }
    public List<CustomField> customFields() { return customFields; }
    /** Orders issues by parent, then by id, so children follow their parent. */
    public String getSortKey() { return String.format("%010d:%010d", parentId > 0 ? parentId : id, parentId > 0 ? id : 0); }

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public float getEstimate() { return estimate; }
    public void setEstimate(float estimate) { this.estimate = estimate; }
    public int getSpentHours() { return (int) spentHours; }
    public Date getDueDate() { return dueDate; }
    /** Past its due date (an issue without one is never overdue). */
    public boolean isOverdue() { return dueDate != null && dueDate.before(new Date()); }
    public Date getUpdatedDate() { return updatedOn; }
    public Date getCreatedDate() { return createdOn; }
    public Date getStartDate() { return startDate; }
    public Collection<CustomFieldApi> getCustomFields() { return new ArrayList<CustomFieldApi>(customFields); }
    /** Keeps the fields' id, name and value. */
    public void setCustomFields(Collection<CustomFieldApi> fields) {
        customFields = new ArrayList<>();
        for (CustomFieldApi field : fields) customFields.add(new CustomField(field.getId(), field.getName(), field.getValue()));
    }
    public String getAuthor() { return author; }
    /** The assignee's login (null when unassigned). */
    public String getAssignee() { return assignee == null ? null : assignee.getLogin(); }
    /** Assigns the issue to the login given; the assignee's id is unknown until the tracker answers. */
    public void setAssignee(String login) { assignee = login == null ? null : new Assigned(0, login); }
    public AssigneeInfo getAssigneeInfo() { return assignee; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    /** A task needs nothing set up before its signature is captured. */
    public void prepareSignature() { }
    public int getParentId() { return parentId; }
    public List<Integer> getChildIds() { return childrenId; }
    public String getTitle() { return subject; }
    public List<Attachment2> getAttachments() { return attachments; }
    public void setStatusId(int statusId) { this.statusId = statusId; }
    public void setNote(String note) { this.notes = note; }
    public void setProgress(int progress) { this.doneRatio = progress; }
    public void setProcessPercent(int percent) { this.doneRatio = percent; }
    public void setPriority(String priority) { this.priority = priority; }
    public void setTracker(String tracker) { this.tracker = tracker; }
    /** A tracker's issue has no status text of its own: 0 is no resource. */
    public int getStatusTextRes() { return 0; }
    public int getStatusLabelRes() { return 0; }
    /** The entries the issue's history sorts: the issue alone. */
    public List<IssueSortItem> getSortItems() { return Collections.<IssueSortItem>singletonList(this); }

    @Override public boolean equals(Object o) { return o instanceof Issue && ((Issue) o).id == id; }
    @Override public int hashCode() { return id; }
}
