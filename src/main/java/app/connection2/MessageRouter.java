package app.connection2;

import android.annotation.SuppressLint;

import app.log.CrashLog;

import com.google.protobuf.MessageLite;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;

import unnamed.LogBuilder;

public final class MessageRouter implements MessageSink {
    public static final int NONE = 0;
    /**
     * Maps each message type to its sinks. Lists are created on first registration and are guarded
     * by the map's own monitor.
     */
    public final ConcurrentHashMap handlersByType = new ConcurrentHashMap<MessageType, List<MessageSink>>();

    @Override
    public Set<MessageType> getExpectedTypes() {
        synchronized (handlersByType) {
            // Returns the live key view, so it changes as more types are registered after the lock
            // is released.
            return ((AbstractMap<MessageType, Object>) handlersByType).keySet();
        }
    }

    public final void register(MessageSink stream) {
        CrashLog.debug("c", LogBuilder.begin("add ").append(stream.getClass().getSimpleName())
                .append(", messageTypes=").append(stream.getExpectedTypes()).toString());
        synchronized (handlersByType) {
            // Registering the same sink twice adds it twice, and it then receives each message
            // twice.
            for (MessageType messageType : stream.getExpectedTypes()) {
                if (!handlersByType.containsKey(messageType)) {
                    handlersByType.put(messageType, new ArrayList<MessageSink>());
                }
                ((List<MessageSink>)handlersByType.get(messageType)).add(stream);
            }
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public final void onMessage(MessageType key, MessageLite message) {
        // Delivery goes through an Observable subscription, and its errors reach
        // ErrorConsumer.LOG_ERROR.
        Observable.just(NONE)
                .subscribe(new DispatchConsumer(this, key, message), ErrorConsumer.LOG_ERROR);
    }
}
