/*
 * Backs the to-do screen of one point in a tour. reloadData feeds stateSubject from the
 * repository, moving through Loading and then Data or Error. The action classes and
 * setTaskAttachment read the current Data through withLoadedState, submit a changed task with
 * updateTask and emit a copy whose list is resorted with sortTasks. messageSubject carries one-off
 * error texts, and mapEnabledSubject turns true once the map feature stream emits.
 */
package com.norvivex.flex.features.guard_tour.todo

import android.net.Uri
import app.ui.base.BaseViewModel
import app.ui.base.SchedulerProvider
import com.norvivex.flex.ctech.R
import app.features2.FeatureManager
import app.pelletia.WelsaFenTodoTask
import app.pelletia.PlacementPoint
import com.norvivex.connectiongateway.retrofit.pelletia.dto.GuardMode
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import launcher.FeatureLauncher
import app.log.SilentCrashHandler
import log.logV
import app.map5.MapFeature
import koin.KoinComponent
import repository.GuardTourTaskRepository
import resources.ResourceProvider
import transfer.FileTransferManager

class WelsaFenTodoViewModel(
	val welsaFenId: Int,
	private val taskId: Int,
	private val taskRepository: GuardTourTaskRepository,
	featureManager: FeatureManager,
	private val transferManager: FileTransferManager,
	internal val resourceProvider: ResourceProvider,
	val featureLauncher: FeatureLauncher,
	internal val schedulers: SchedulerProvider,
) : BaseViewModel(), KoinComponent
{
	// Holds the latest state for late subscribers; it starts as Loading, so actions are ignored
	// until data arrives.
	internal val stateSubject = BehaviorSubject.createDefault<WelsaFenTodoState>(WelsaFenTodoState.Loading)
	// Not replayed: a message sent before anyone subscribes is lost.
	internal val messageSubject = PublishSubject.create<String>()
	val mapEnabledSubject = BehaviorSubject.createDefault(false)

	val mapEnabled: Observable<Boolean> = mapEnabledSubject.observeOn(schedulers.mainThread())

	init
	{
		reloadData()

		val obs =
			featureManager
				.getFeatureStream(MapFeature::class.java)
				.subscribe(
					{ mapEnabledSubject.onNext(true) },
					{ SilentCrashHandler(it) }
				)

		disposables.add(obs)
	}

	// Unchecked tasks come first because false sorts before true, then ties break by priority,
	// title and id; e.g. an unchecked task of priority 5 precedes a checked one of priority 1.
	internal fun sortTasks(tasks: List<WelsaFenTodoTask>): List<WelsaFenTodoTask> =
		tasks.sortedWith(
			compareBy<WelsaFenTodoTask> { it.checked }
				.thenBy { it.priority }
				.thenBy { it.title }
				.thenBy { it.id }
		)

	// Each new repository state cancels the pending submission and submits the task again to that
	// state's tracker.
	internal fun updateTask(taskToUpdate: WelsaFenTodoTask): Observable<WelsaFenTodoTask> =
		taskRepository.watchStates().switchMap { it.todoTracking.submitTask(welsaFenId, taskToUpdate) }

	/** The task that the screen's own attach, comment and done buttons act on: the first unchecked task of the loaded point, in list order. */
	val actualTask: WelsaFenTodoTask?
		get() = (stateSubject.value as? WelsaFenTodoState.Data)?.tasks?.firstOrNull { !it.checked }

	internal fun withLoadedState(block: (WelsaFenTodoState.Data) -> Unit)
	{
		val data = stateSubject.value
		// Loading and Error states make this a no-op.
		if (data is WelsaFenTodoState.Data)
			block(data)
	}

	fun setTaskAttachment(
		id: Int,
		uri: Uri,
		fileName: String?,
	)
	{
		logV { "onShowOnMap: id=$id, uri=$uri" }

		withLoadedState { state ->

			stateSubject.onNext(state.copy(updating = true))

			// Emits the link of the uploaded file
			val commentSubject = PublishSubject.create<String>()

			// The upload reports the file link through a callback; the subject turns it into a
			// stream, and switchMap drops an earlier update if another link arrives.
			transferManager.upload(uri, { fileLink -> commentSubject.onNext(fileLink) }, fileName)

			val obs =
				commentSubject
					.switchMap { fileLink ->
						val task = state.tasks.first { it.id == id }
						val taskToUpdate = task.copy(attachmentFileId = fileLink)
						updateTask(taskToUpdate)
					}
					.map {
						val newTasks = state.tasks.filter { it.id != id } + it
						val sorted = sortTasks(newTasks)

						state.copy(
							updating = false,
							tasks = sorted,
						)
					}
					.subscribeOn(schedulers.io())

			disposables.add(
				obs.subscribe(
					stateSubject::onNext,
					{
						SilentCrashHandler(it)

						stateSubject.onNext(state.copy(updating = false))
						val msg = resourceProvider.formatString(R.string.gt_todo_attach_failed)
						messageSubject.onNext(msg)
					}
				)
			)
		}
	}

	fun reloadData()
	{
		val refreshObs =
			taskRepository
				.watchStates()
				.switchMap { state -> state.tourRequests.getWelsaFen(welsaFenId) }
				.doOnSubscribe { stateSubject.onNext(WelsaFenTodoState.Loading) }
				.map {
					// Throws if the tour has no point whose pointNum equals taskId, which ends the
					// stream in the Error state.
					val point = it.geoPoints?.firstOrNull { point -> point.pointNum == taskId }!!
					it to point
				}
				.switchMap { (tour, point) ->
					taskRepository
						.watchStates()
						.switchMap { state ->
							state.todoTracking
								.watchPointTasks(tour, point)
								.map { list ->
									WelsaFenTodoState.Data(
										updating = false,
										name = point.pointName ?: point.pointLabel ?: "",
										coordinates = point.pointLatLng ?: PlacementPoint.PointLatLng(0.0, 0.0),
										type = tour.mode ?: GuardMode.GPS,
										tagId = point.idData ?: "",
										minTraverDurationSeconds = 0L,
										maxTravelDurationSeconds = point.timeLimit,
										description = point.pointDetail ?: "",
										tasks = sortTasks(list),
									)
								}
						}
				}
				.subscribeOn(schedulers.io())

		val obs =
			refreshObs
				.subscribe(
					stateSubject::onNext,
					{
						SilentCrashHandler(it)

						// A throwable without a message still yields an Error state with fixed
						// text.
						val msg = it.message ?: "Unknown error"
						stateSubject.onNext(WelsaFenTodoState.Error(msg))
					}
				)

		addDisposable(obs)
	}
}
