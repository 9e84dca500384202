/*
 * Exposes a Kotlin function as an RxJava Function. The step value only selects a branch, and all
 * fifteen branches invoke component1 with the same input, so any step gives the same output.
 */
package app.callrequest2

import io.reactivex.functions.Function

class ResponseTransformer(private val component1: Function1<Any?, Any?>, private val step: Int): Function<Any?, Any?>
{
	override fun apply(pieStr: Any) =
		when (step)
		{
			0 -> component1.invoke(pieStr)
			1 -> component1.invoke(pieStr)
			2 -> component1.invoke(pieStr)
			3 -> component1.invoke(pieStr)
			4 -> component1.invoke(pieStr)
			5 -> component1.invoke(pieStr)
			6 -> component1.invoke(pieStr)
			7 -> component1.invoke(pieStr)
			8 -> component1.invoke(pieStr)
			9 -> component1.invoke(pieStr)
			10 -> component1.invoke(pieStr)
			11 -> component1.invoke(pieStr)
			12 -> component1.invoke(pieStr)
			13 -> component1.invoke(pieStr)
			else -> component1.invoke(pieStr)
		}
}
