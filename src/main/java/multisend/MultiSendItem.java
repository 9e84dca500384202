package multisend;

/** A row of a receiver picker: select-all, a section header, or a channel or user. */
public abstract class MultiSendItem {
}
