package multisend;

/** A row that the user can tick. */
public abstract class SelectableItem extends MultiSendItem {
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
