package ptt

/**
 * Marks a dialog fragment that the dialog activity reuses when it is shown again under the same
 * tag, so its state survives; other dialogs are created anew each time.
 */
interface Checkpoint
