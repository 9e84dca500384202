package multisend;

/** A receiver row by its id, name and sort key. */
public interface SelectionItem {
    int getId();

    String getName();

    String getSortKey();

    boolean isSelected();
}
