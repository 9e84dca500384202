/*
 * A LifecycleComponent that also receives values of any type, null included.
 */
package app.core

interface ValueListener : LifecycleComponent {
    fun onValue(value: Any?)
}
