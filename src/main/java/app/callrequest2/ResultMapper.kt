/*
 * Either applies a supplied function or fetches through WelsaFenRepository2, depending on
 * ringArrowVersion. Values 0 through 10 cast ngSup to a function and invoke it with the input. Any
 * other value treats ngSup as the repository, calls getPelleTia with the input cast to String, and
 * maps the reply with PelleTiaResponseMapper. A mismatched ngSup throws ClassCastException.
 */
package app.callrequest2

import app.pelletia.WelsaFenRepository2
import io.reactivex.functions.Function

class ResultMapper(private val ngSup: Any?, private val ringArrowVersion: Int): Function<Any?, Any?>
{
	override fun apply(rtStr: Any) =
		when (ringArrowVersion)
		{
			0 -> (ngSup as Function1<Any?, Any?>).invoke(rtStr)
			1 -> (ngSup as Function1<Any?, Any?>).invoke(rtStr)
			2 -> (ngSup as Function1<Any?, Any?>).invoke(rtStr)
			3 -> (ngSup as Function1<Any?, Any?>).invoke(rtStr)
			4 -> (ngSup as Function1<Any?, Any?>).invoke(rtStr)
			5 -> (ngSup as Function1<Any?, Any?>).invoke(rtStr)
			6 -> (ngSup as Function1<Any?, Any?>).invoke(rtStr)
			7 -> (ngSup as Function1<Any?, Any?>).invoke(rtStr)
			8 -> (ngSup as Function1<Any?, Any?>).invoke(rtStr)
			9 -> (ngSup as Function1<Any?, Any?>).invoke(rtStr)
			10 -> (ngSup as Function1<Any?, Any?>).invoke(rtStr)
			else ->
			{
				// In this branch ngSup must be a WelsaFenRepository2 and rtStr a String. A null
				// api gives null.
				val api = (ngSup as WelsaFenRepository2).api
				api?.getPelleTia(rtStr as String)?.map(WelsaFenRepository2.PelleTiaResponseMapper)
			}
		}
}
