/*
 * Wraps a Kotlin function as an RxJava Function by passing each input straight to it. Every
 * branch, including else, makes that same call, so description never changes the result.
 */
package app.callrequest2

import io.reactivex.functions.Function

class ListTransformer(private val preference: Function1<Any?, Any?>, private val description: Int): Function<Any?, Any?>
{
	override fun apply(firstRecord: Any) =
		when (description)
		{
			0 -> preference.invoke(firstRecord)
			1 -> preference.invoke(firstRecord)
			2 -> preference.invoke(firstRecord)
			3 -> preference.invoke(firstRecord)
			4 -> preference.invoke(firstRecord)
			5 -> preference.invoke(firstRecord)
			6 -> preference.invoke(firstRecord)
			7 -> preference.invoke(firstRecord)
			8 -> preference.invoke(firstRecord)
			9 -> preference.invoke(firstRecord)
			10 -> preference.invoke(firstRecord)
			else -> preference.invoke(firstRecord)
		}
}
