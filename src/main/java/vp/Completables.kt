// RxJava 2's completable operators under their minified names (package io.reactivex.internal.operators.completable).
package vp

typealias a_2 = io.reactivex.internal.operators.completable.CompletableAndThenCompletable
typealias f_2 = io.reactivex.internal.operators.completable.CompletableFromCallable
typealias CompletableFromCallable = io.reactivex.internal.operators.completable.CompletableFromCallable
typealias c_2 = io.reactivex.internal.operators.completable.CompletableEmpty
typealias d_2 = io.reactivex.internal.operators.completable.CompletableError
typealias e_2 = io.reactivex.internal.operators.completable.CompletableFromAction
