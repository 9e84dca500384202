/*
 * Wraps a lambda as an RxJava Function and casts each result to the type chosen by kind. Kinds 1,
 * 6 and any unlisted value all expect an ObservableSource.
 */
package app.ui.widget

import app.chat3.TextMessage
import com.norvivex.connectiongateway.retrofit.common.dto.BaseResponse
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 * Adapts a lambda to Function; kind picks the cast, and a mismatched result makes it throw.
 */
class ResultMapper(mapper: (Any?) -> Any?, kind: Int)  : Function<Any?, Any?> {

	private val kind : Int = kind;
	private val mapper = mapper;
	override fun apply(t: Any): Any {

		// Example: with kind 2, a mapper returning a String throws ClassCastException instead of
		// passing the value on.
		return when(kind){
			0->
			return mapper(t) as Float
			1->
			return mapper(t) as ObservableSource<*>
			2->
			return mapper(t) as TextMessage
			3->
			return mapper(t) as Pair<Any?, Any?>
			4->
			return mapper(t) as Iterable<*>
			5->
			return mapper(t) as String

			6->
			return mapper(t) as ObservableSource<*>
			7->
			return mapper(t) as BaseResponse
			else->
			return mapper(t) as ObservableSource<*>
		}


	}
}
