/*
 * Picks which building's level state applies to the map camera and drives the level switcher from
 * it. Camera moves go into cameraPositions, are throttled, and are matched by getSelectedState
 * against levelStates. The match is written to selectedState on the main thread. StateObserver
 * watches selectedState and calls updateLevelSwitcher, which reaches the switcher only after
 * onStyleLoaded has stored it.
 */
package bravibex

import android.location.Location
import androidx.lifecycle.MutableLiveData
import app.ui.base.BaseViewModel
import app.ui.base.SchedulerProvider
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.maps.Style
import io.reactivex.subjects.BehaviorSubject
import app.log.AppLogger
import log.CrashSilentHandler
import java.util.concurrent.TimeUnit

abstract class BraviBexViewModel(schedulerProvider: SchedulerProvider) : BaseViewModel() {

  data class BraviBexState(
      val latitude: Double,
      val longitude: Double,
      val minZoom: Double,
      val minDistanceMeters: Float,
      val levels: List<Int> = listOf(),
      val selectedLevel: Int = 0,
      val shouldQueryVisibleBuildings: Boolean = false,
      val backgroundDimMinZoom: Double = 0.0
  ) {

    /**
     * Compares location, minZoom, minDistanceMeters and levels with DEFAULT only, so a DEFAULT
     * copy with another selectedLevel still counts as default.
     */
    fun isDefault() =
        this.latitude == DEFAULT.latitude &&
            this.longitude == DEFAULT.longitude &&
            this.minZoom == DEFAULT.minZoom &&
            this.minDistanceMeters == DEFAULT.minDistanceMeters &&
            this.latitude == DEFAULT.latitude && this.levels == DEFAULT.levels

    fun withSelectedLevel(selectedLevel: Int): BraviBexState = this.copy(selectedLevel = selectedLevel)

    companion object {

      // Fallback selection when no entry of levelStates qualifies.
      val DEFAULT: BraviBexState = BraviBexState(Double.MAX_VALUE, Double.MAX_VALUE, 16.0, 40f, listOf(), 0)
    }
  }

  data class CameraPositionHolder(val latitude: Double, val longitude: Double, val zoom: Double)

  data class StateHolder(val state: BraviBexState?)

  /**
   * Keeps the latest camera position so updateBraviBexStates can replay it.
   */
  val cameraPositions = BehaviorSubject.create<CameraPositionHolder>()

  var levelStates: List<BraviBexState> = listOf()

  val selectedState: MutableLiveData<BraviBexState> = MutableLiveData(BraviBexState.DEFAULT)

  private var controls: LevelSwitcher? = null

  private val observer = StateObserver(this@BraviBexViewModel)

  init {
    // The distance checks run on the computation scheduler, at most once per 500 ms. Equal
    // consecutive selections are dropped unless the state queries visible buildings; those are
    // re-emitted so the observer re-checks zoom. observeOn is needed because LiveData's setValue
    // must run on the main thread.
    disposables.add(
        cameraPositions
            .throttleLatest(500, TimeUnit.MILLISECONDS, schedulerProvider.computation())
            .map(::getSelectedState)
            .distinctUntilChanged { state1, state2 ->
              return@distinctUntilChanged if (state1 == state2 && state2.state?.shouldQueryVisibleBuildings != true) {
                true
              } else {
                false
              }
            }
            .observeOn(schedulerProvider.mainThread())
            .subscribe({
              selectedState.value = it.state
            }, {
              CrashSilentHandler(it)
            })
    )
    // observeForever has no lifecycle owner, so onCleared must remove this observer.
    selectedState.observeForever(observer)
  }

  public final override fun onCleared() {
    super.onCleared()
    selectedState.removeObserver(observer)
    controls = null
  }

  fun getSelectedLevel() = selectedState.value?.selectedLevel ?: 0

  fun updateBraviBexStates(states: List<BraviBexState>) {
    AppLogger.info {
      "updateBraviBexStates: " +
          "states=${states}, " +
          "currentLevel=${getSelectedLevel()}, " +
          "selectedState=${selectedState.value}"
    }
    val currentLevel = getSelectedLevel()
    this.levelStates = states.map { state ->
      val desiredLevel = state.levels.firstOrNull()
      // Keeps the current level when the building lists it or lists no levels, and otherwise takes
      // the first one. With current level 2, levels [0, 1] give 0, while [1, 2, 3] or [] keep 2.
      val selectedLevel: Int = if (state.levels.contains(currentLevel) || desiredLevel == null) currentLevel
      else desiredLevel
      return@map state.withSelectedLevel(selectedLevel)
    }
    // Recomputes the selection against the new list; before the first camera move nothing happens.
    cameraPositions.value?.let { cameraPositions.onNext(it) }
  }

  fun onCameraPositionChanged(cameraPosition: CameraPosition) {
    cameraPositions.onNext(CameraPositionHolder(cameraPosition.target.latitude, cameraPosition.target.longitude, cameraPosition.zoom))
  }

  abstract fun createBraviBex(style: Style): LevelSwitcher

  fun onStyleLoaded(style: Style) {
    AppLogger.info { "onStyleLoaded: style=$style" }
    val controls = createBraviBex(style)
    controls.show()
    this.controls = controls
  }

  /**
   * A state qualifies when the camera zoom is at least its minZoom and the camera is within
   * minDistanceMeters of its point, and the closest one wins. For example, zoom 16.5 with minZoom
   * 16, 30 m away with a 40 m limit, qualifies.
   */
  private fun getSelectedState(cameraPositionHolder: CameraPositionHolder): StateHolder {
    return levelStates
        // keep only states within zoom and distance of the camera, paired with their distance
        .mapNotNull { state ->
          val zoomLevelValid = cameraPositionHolder.zoom >= state.minZoom
          if (!zoomLevelValid) return@mapNotNull null
          val distanceResult = FloatArray(2)
          Location.distanceBetween(
              state.latitude,
              state.longitude,
              cameraPositionHolder.latitude,
              cameraPositionHolder.longitude,
              distanceResult
          )
          // check distance to focus center
          val distance = distanceResult[0]
          val isNearEnough = distance <= state.minDistanceMeters
          if (isNearEnough) distance to state else null
        }
        // get the closest levels
        .minByOrNull { it.first }
        ?.let { StateHolder(it.second) }
        // otherwise, show default levels
        ?: StateHolder(BraviBexState.DEFAULT)
  }

  /**
   * Does nothing by default, so the callback never runs unless a subclass overrides this.
   */
  open fun notifyLevelSwitcher(callback: (Boolean) -> Unit) {
  }

  fun updateLevelSwitcher(backgroundDimVisible: Boolean, currentLevel: Int) {
    AppLogger.info {
      "updateLevelSwitcher: backgroundDimVisible=$backgroundDimVisible, currentLevel=$currentLevel"
    }
    controls?.setBackgroundDimVisible(backgroundDimVisible)
    controls?.setLevel(currentLevel)
  }

  fun updateSelection(level: Int) {
    AppLogger.info { "updateSelection: level=$level" }
    // The !! relies on selectedState holding a value; it starts at DEFAULT.
    val previousState = selectedState.value!!
    val isDefault = previousState.isDefault()
    // For a real building, a level it does not list falls back to 0.
    val newState = if (!isDefault && level !in previousState.levels) {
      previousState.withSelectedLevel(0)
    } else {
      previousState.withSelectedLevel(level)
    }
    if (!isDefault) {
      // Puts the edited state into levelStates so a later camera recompute keeps the chosen level;
      // the entry moves to the list's end.
      val stateIndex = levelStates.toMutableList()
      stateIndex.remove(previousState)
      stateIndex.add(newState)
      this.levelStates = stateIndex
    }
    selectedState.value = newState
  }
}
