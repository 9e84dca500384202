package multisend;

public final class UserItem extends ReceiverModel {
    public UserItem(int id, String name) {
        super(id, name);
    }
}
