package multisend;

import java.util.Locale;

/** A channel or user row; hidden while its section is collapsed. */
public abstract class ReceiverModel extends SelectableItem implements SelectionItem {
    private final int id;
    private final String name;
    public boolean visible = true;

    protected ReceiverModel(int id, String name) {
        this.id = id;
        this.name = name == null ? "" : name;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getTitle() {
        return name;
    }

    /** The row's checkbox text. */
    public String getLabel() {
        return name;
    }

    public boolean isVisible() {
        return visible;
    }

    /** Names sort without regard to case. */
    @Override
    public String getSortKey() {
        return name.toLowerCase(Locale.ROOT);
    }
}
