package events

/**
 * Marks a service that the ServiceHub hands out by its interface class (`AppProvider.getComponent`).
 */
interface ServiceHandle
