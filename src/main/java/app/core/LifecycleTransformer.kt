/*
 * A same-type Observable transformer; BaseFeature's implementation cuts a stream off at stop.
 */
package app.core

interface LifecycleTransformer<T> : mp.RxTransformer<T, T>
