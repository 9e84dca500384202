package multisend;

public final class ChannelItem extends ReceiverModel {
    public ChannelItem(int id, String name) {
        super(id, name);
    }
}
