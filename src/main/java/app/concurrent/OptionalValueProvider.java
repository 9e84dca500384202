package app.concurrent;

import inject.DeferredValue;
import inject.ValueProvider;

/**
 * A value whose provider may be set once, later (DispatchTask kind 0 sets it and tells the waiting
 * handler); until then its provider gives null.
 */
public class OptionalValueProvider {
    ValueProvider<Object> delegate = (ValueProvider) EmptyValueProvider.INSTANCE;
    DeferredValue.Handler handler = EmptyValueProvider.NO_HANDLER;
}
