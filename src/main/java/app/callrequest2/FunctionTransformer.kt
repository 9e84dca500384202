/*
 * Adapts a Kotlin function to an RxJava Function; every androidx value, unlisted ones included,
 * invokes the wrapped function with the input.
 */
package app.callrequest2

import io.reactivex.functions.Function

class FunctionTransformer(private val function: Function1<Any?, Any?>, private val androidx: Int): Function<Any?, Any?>
{
	override fun apply(v: Any) =
		when (androidx)
		{
			0 -> function.invoke(v)
			1 -> function.invoke(v)
			2 -> function.invoke(v)
			3 -> function.invoke(v)
			4 -> function.invoke(v)
			5 -> function.invoke(v)
			6 -> function.invoke(v)
			7 -> function.invoke(v)
			8 -> function.invoke(v)
			else -> function.invoke(v)
		}
}
