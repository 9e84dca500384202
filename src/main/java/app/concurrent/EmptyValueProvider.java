package app.concurrent;

import inject.DeferredValue;
import inject.ValueProvider;

/** The provider an optional value has until the real one is provided: it gives null. */
public final class EmptyValueProvider implements ValueProvider<Object> {
    public static final EmptyValueProvider INSTANCE = new EmptyValueProvider();

    /** The handler an optional value starts with: nobody waits yet. */
    public static final DeferredValue.Handler NO_HANDLER = provider -> { };

    private EmptyValueProvider() {
    }

    @Override
    public Object get() {
        return null;
    }
}
