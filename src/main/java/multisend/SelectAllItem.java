package multisend;

/** The first row: ticks or clears every channel and user row. */
public final class SelectAllItem extends MultiSendItem {
    public SelectionState state = SelectionState.NONE;
}
