package app.ui.widget

import mp.q_2
import qp.o_2

/**
 * Adapts a lambda to o_2; kind picks which cast the result gets.
 */
class FunctionAdapter2(mapper: (Any?) -> Any?, kind: Int) : o_2<Any?, Any?> {
	private val mapper = mapper
	private val kind  :Int =kind

	override fun apply(t: Any): Any {
		return when(kind){
			0->
				mapper(t)as Unit
			1->
				return mapper(t) as q_2<*>
			2->
			return mapper(t) as q_2<*>
		else->
		return mapper(t) as Long

		}

	}
}
