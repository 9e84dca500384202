package app.concurrent;

import inject.ValueProvider;
import java.util.HashSet;
import java.util.Set;

/**
 * A set of values made from providers: until the values are made, added providers wait in
 * pendingProviders (PendingAddTask kind 0 adds one); once made, a new provider is resolved at once.
 */
public class LazyProviderSet {
    volatile Set<Object> values = null;
    final Set<ValueProvider<Object>> pendingProviders = new HashSet<>();
}
