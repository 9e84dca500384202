package multisend;

/** How many channel and user rows are ticked. */
public enum SelectionState {
    NONE,
    PARTIAL_SELECTED,
    ALL_SELECTED;

    public static final SelectionState ALL = ALL_SELECTED;
    public static final SelectionState PARTIAL = PARTIAL_SELECTED;
}
