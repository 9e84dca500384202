package app.data;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A task-manager issue (order) as the lists, the details screen and the change formatter read it.
 * Each value is read both as a property and as a call, so each has both forms.
 */
public class Issue {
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

    @Override public boolean equals(Object o) { return o instanceof Issue && ((Issue) o).id == id; }
    @Override public int hashCode() { return id; }
}
