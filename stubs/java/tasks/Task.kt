// Stand-in for the proximity (BLE beacon) SDK's task type, see stubs/java/proximity: a job run once,
// as Runnable runs it.
package tasks

typealias Task = Runnable
