package rq

/** kotlinx.coroutines' FlowCollector under its minified name. */
typealias g_2<T> = kotlinx.coroutines.flow.FlowCollector<T>
