/*
 * Passes each input to the wrapped function; profileType picks among branches that all make that
 * same call, so it has no effect.
 */
package app.callrequest2

import io.reactivex.functions.Function

class ResultTransformer(private val it: Function1<Any?, Any?>, private val profileType: Int): Function<Any?, Any?>
{
	override fun apply(v: Any) =
		when (profileType)
		{
			0 -> it.invoke(v)
			1 -> it.invoke(v)
			2 -> it.invoke(v)
			3 -> it.invoke(v)
			4 -> it.invoke(v)
			5 -> it.invoke(v)
			6 -> it.invoke(v)
			else -> it.invoke(v)
		}
}
