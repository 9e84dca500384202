package callbacks

import com.norvivex.flex.features.guard_tour.todo.WelsaFenTodoViewModel
import app.pelletia.WelsaFenTodoTask
import repository.GuardTourRepository

class SubmitTaskLambda(
    val owner: WelsaFenTodoViewModel,
    val task: WelsaFenTodoTask
) : (GuardTourRepository) -> Any? {
    /**
     * welsaFenId is read from the view model at invoke time, not when this lambda is created.
     */
    override fun invoke(repository: GuardTourRepository): Any? {
        return repository.tourRequests.updateTodoTask(owner.welsaFenId, task)
    }
}
