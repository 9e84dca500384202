// A subject that holds its latest event (lq.a_2, RxJava's BehaviorSubject) under the name the video call presenter uses.
package app.events

typealias EventSubject<T> = lq.a_2<T>
