/*
 * Lets one lambda serve as both an RxJava Consumer and an RxPredicate, with the kind value stored
 * but not changing which call is made.
 */
package app.ui.widget

import io.reactivex.functions.Consumer
import qp.RxPredicate

/**
 * Wraps one lambda as RxPredicate and Consumer; a() needs it to return Boolean.
 */
class ActionConsumer(action: (Any?) -> Any?, kind: Int)  : RxPredicate<Any?> , Consumer<Any?> {

	private val kind : Int = kind;
	private val action = action;

	/**
	 * kind is ignored here; a result that is not a Boolean, null included, throws
	 * ClassCastException.
	 */
	override fun a(t: Any?): Boolean {
		return when(kind){

			else->
				return  action(t) as Boolean
		}

	}

	/**
	 * Each branch, else included, calls action the same way, so kind has no effect on accept.
	 */
	override fun accept(t: Any?) {
		when(kind){
			0->action(t)
			1->action(t)
			2->action(t)
			3->action(t)
			4->action(t)
			5->action(t)

			6->action(t)
			7->action(t)

			9->action(t)
			10->action(t)
			11->action(t)
			12->action(t)
			13->action(t)


			14->action(t)
			15->action(t)

			16->action(t)
			17->action(t)

			18->action(t)
			19->action(t)

			20->action(t)

			else->action(t)



		}
	}
}
