package app.result

/**
 * What a failed Result2 carries; each error family (such as ChatError) is a sealed subtype.
 */
interface ResultError
