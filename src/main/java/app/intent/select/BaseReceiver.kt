package app.intent.select

/**
 * Base class for action receivers
 */
abstract class BaseReceiver : ActionReceiver
