/*
 * Accepts only status codes 0, 6 and 7; every other Int is rejected.
 */
package app.emergency9

object StatusCodePredicate : (Int) -> Boolean
{
	override fun invoke(statusCode: Int) = (statusCode == 0) || (statusCode == 6) || (statusCode == 7)
}
