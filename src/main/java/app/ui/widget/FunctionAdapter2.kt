package app.ui.widget

import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 * Adapts a lambda to Function; kind picks which cast the result gets.
 */
class FunctionAdapter2(mapper: (Any?) -> Any?, kind: Int) : Function<Any?, Any?> {
	private val mapper = mapper
	private val kind  :Int =kind

	override fun apply(t: Any): Any {
		return when(kind){
			0->
				mapper(t)as Unit
			1->
				return mapper(t) as ObservableSource<*>
			2->
			return mapper(t) as ObservableSource<*>
		else->
		return mapper(t) as Long

		}

	}
}
