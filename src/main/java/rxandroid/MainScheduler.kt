// RxAndroid's main-thread scheduler under the package name BaseSessionFragment imports.
package rxandroid

typealias MainScheduler = schedulers.MainScheduler
