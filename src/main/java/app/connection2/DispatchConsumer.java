package app.connection2;

import app.log.CrashLog;

import com.google.protobuf.MessageLite;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * Delivers one message to every sink registered for its type. A type with no registrations is
 * dropped.
 */
public final class DispatchConsumer implements Consumer {

    public final MessageLite message;

    public final MessageRouter owner;

    public final MessageType key;

    public DispatchConsumer(MessageRouter owner, MessageType key, MessageLite message) {
        this.owner = owner;
        this.key = key;
        this.message = message;
    }

    @Override
    public void accept(Object o) {
        MessageRouter ref = owner;
        MessageType key = this.key;
        MessageLite message = this.message;
        // Sinks run while the map monitor is held, so register on another thread waits until every
        // sink has returned.
        synchronized (ref.handlersByType) {
            if (ref.handlersByType.containsKey(key)) {
                List<MessageSink> handlers = (List<MessageSink>) ref.handlersByType.get(key);
                // Iterates over a copy, so a sink that registers another sink on this thread does
                // not modify the list being walked.
                List<MessageSink> toHandle = new ArrayList<>(handlers);
                for (MessageSink sink : toHandle) {
                    try {
                        sink.onMessage(key, message);
                    } catch (Exception e2) {
                        // A failing sink is logged and does not stop delivery to the others.
                        CrashLog.logException(e2);
                    }
                }
            }
        }
    }
}
