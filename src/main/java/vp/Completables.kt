// RxJava 2's completable operators (package io.reactivex.internal.operators.completable).
package vp

typealias CompletableFromCallable = io.reactivex.internal.operators.completable.CompletableFromCallable
