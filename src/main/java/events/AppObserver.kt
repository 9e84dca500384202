package events

/**
 * An observer that registers with the ServiceHub (AppProvider.registerObserver); the hub files it
 * under each observer interface that it implements.
 */
interface AppObserver
