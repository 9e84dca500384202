package events

/**
 * A manager that the ServiceHub hands out by its interface class (ServiceLocator.get).
 */
interface ServiceHandle
