package reactive

/** A stream's item consumer over any item (Java callers implement accept(Object)). */
interface ItemConsumer : io.reactivex.functions.Consumer<Any?>
