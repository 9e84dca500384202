/*
 * Drives one transfer's notifications from a progress stream. Construction takes an id from the
 * NotificationDisplay's IdAllocator and passes it to all three builders. Callers then push values
 * through updateProgress, complete and fail. show subscribes on the main thread: each value
 * redraws the progress notification, an error swaps in errorBuilder, and completion runs
 * ShowNotificationTask to show finishBuilder, all under the same id.
 */
package notification

import app.log.AppLogger
import app.ui.base.SchedulerProvider
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.io.File
import java.util.concurrent.TimeUnit
import notification.TransferNotifications.ErrorNotificationBuilder
import notification.TransferNotifications.FinishNotificationBuilder
import notification.TransferNotifications.TransferProgressNotificationBuilder

/**
 * Процесс стандартной закачки с замер прогресса и выводом
 * соответствующих уведомлений в строку состояния.
 *
 */
class TransferTask(

    val manager: NotificationDisplay,
    val progressBuilder: NotificationBuilderBase,
    val errorBuilder: NotificationBuilderBase,
    val finishBuilder: NotificationBuilderBase,

    private val schedulerProvider: SchedulerProvider,
    private val silent: Boolean

) : TransferState(
    allocateId(manager),
    finishBuilder
) {
    private var subscription: Disposable? = null

    /**
     * Позволяет раз в 500 мс производить обновление
     * состояния.
     */
    private val progressSubject = lq.a_2<Int>()
    /**
     * throttleLast on the computation scheduler passes only the newest value in each 500 ms
     * window, so 10, 40 and 70 within one window show as 70.
     */
    val progress: Observable<Int> = progressSubject
        .throttleLast(500L, TimeUnit.MILLISECONDS,
            schedulerProvider.computation())

    /**
     * Runs after the TransferState constructor, so id already holds the allocated value. The casts
     * throw ClassCastException if a builder of another type is passed.
     */
    init {
        AppLogger.verbose {
            "init id=$id"
        }

        // Передаём id строителям уведомлений
        progressBuilder.apply {
            (this as TransferProgressNotificationBuilder)
                    .setTempId(id)
        }
        errorBuilder.apply {
            (this as ErrorNotificationBuilder)
                .setTempId(id)
        }
        finishBuilder.apply {
            setTempId(id)
        }
    }

    /**
     * Завершает поток прогресса, после чего показывается финальное уведомление.
     */
    fun complete() {
        AppLogger.warning { "complete" }

        progressSubject.onComplete()
    }

    /**
     * Завершает поток прогресса с ошибкой.
     */
    fun fail(ex: Throwable) {
        AppLogger.warning {
            "error ${ex.message}"
        }
        if (silent) return
        progressSubject.onError(ex)
    }

    /**
     * Устанавливает файл для открытия в финальный билдер.
     */
    fun setFinishFile(file: File) {
        // Throws ClassCastException unless finishBuilder is a FinishNotificationBuilder. Call it
        // before completion, because the finish build reads the file.
        finishBuilder.apply {
            (this as FinishNotificationBuilder)
                .setFile(file)
        }
    }

    /**
     * Подписывается на прогресс и показывает нотификации.
     */
    fun show() {
        AppLogger.verbose {
            "show silent=$silent"
        }

        // В тихом режиме прогресс не отображаем
        if (silent) return

        // -1 означает неопределённый прогресс
        val progressNotifyTask = progress
            .observeOn(schedulerProvider.mainThread())
            .subscribe({
                // -1 sets an indeterminate bar. Any other value is a percent, so 42 shows as 42 of
                // 100.
                if (it == -1) {
                    progressBuilder.apply {
                        setProgress(100, 100, true)
                    }
                } else {
                    progressBuilder.apply {
                        setProgress(100, it, false)
                    }
                }

                manager.showNotification(id, progressBuilder)
            }, {
                errorBuilder.apply {
                    setContentText("error: ${it.message}")
                }
                manager.showNotification(id, errorBuilder)
            }, ShowNotificationTask(this))

        subscription = progressNotifyTask
    }

    /** Stops showing this transfer's progress; the caller removes its notification. */
    fun cancel() {
        // After disposal, this stream shows no further progress, error or finish notification.
        subscription?.dispose()
    }

    /**
     * Обновляет прогресс передачи файла.
     */
    fun updateProgress(value: Int) {
        AppLogger.warning {
            "updateProgress $value"
        }

        if (silent) return
        progressSubject.onNext(value)
    }

    private companion object {
        /**
         * Runs while the supertype arguments are evaluated, before any instance field exists, so
         * it lives in the companion. Under the allocator's lock it reuses the smallest freed id:
         * freeIds [5, 2] sorts to [2, 5] and returns 2. With no free ids it pre-increments nextId,
         * so nextId 3 yields 4.
         */
        fun allocateId(manager: NotificationDisplay): Int = manager.run {
            with (idAllocator) {
                synchronized(lock) {
                    if (freeIds.isEmpty()) {
                        ++nextId
                    } else {
                        freeIds.run {
                            sort()
                            removeAt(0)
                        }
                    }
                }
            }
        }
    }
}
