// RxJava 2's Function over untyped values, under the name the zone-fetch mapper implements.
package reactivefunctions

typealias Function5 = io.reactivex.functions.Function<Any, Any?>
