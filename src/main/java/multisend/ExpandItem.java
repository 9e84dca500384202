package multisend;

/** The header of the channel or user section; collapsing it hides the rows of that type. */
public final class ExpandItem extends MultiSendItem {
    public final Class<?> type;
    public boolean expanded = true;

    public ExpandItem(Class<?> type) {
        this.type = type;
    }

    public Class<?> getItemClass() {
        return type;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
