/*
 * Reactive item callback whose behaviour is set by a kind fixed at construction. Kind 0 treats
 * each item as a Throwable and hands it to SilentCrashHandler; any other kind casts the item to
 * EmergencyEventData. The two shared instances cover both kinds.
 */
package app.emergency7;

import app.log.SilentCrashHandler;

import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventData;

import reactive.ItemConsumer;

public final class EmergencyEventConsumer implements ItemConsumer {
    public final int kind;
    public static final EmergencyEventConsumer eventConsumer = new EmergencyEventConsumer(1);
    public static final EmergencyEventConsumer errorConsumer = new EmergencyEventConsumer(0);
    /** The event consumer under the name the status broadcaster subscribes with. */
    public static final EmergencyEventConsumer ON_NEXT = eventConsumer;

    public EmergencyEventConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object object) {
        int kind = this.kind;
        if (kind == 0) {
            new SilentCrashHandler((Throwable) object);
            return;
        }
        // An item that is not an EmergencyEventData fails here with ClassCastException.
        EmergencyEventData event = (EmergencyEventData) object;
    }
}
