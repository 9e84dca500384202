package app.data;

/** An entry of an issue list as the list sorts it (IssueComparator: by sort key, descending). */
public interface IssueSortItem {
    String getSortKey();
}
