// Local names (package rx.functions) for the RxJava 2 callback interfaces that the untyped kinded
// adapters (beacon.scan.LambdaAdapter, ErrorPolicyAdapter) implement all at once.
package rx.functions

/** Predicate and mapper over untyped items. */
interface Function5 : io.reactivex.functions.Predicate<Any?>, io.reactivex.functions.Function<Any?, Any?>

interface Consumer : io.reactivex.functions.Consumer<Any?>

interface Consumer2 : io.reactivex.functions.Consumer<Any?>
