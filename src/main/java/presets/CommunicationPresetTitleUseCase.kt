package presets

/**
 * The communication preset's title proposal (app.titles.PresetTitleBuilder) under the name the
 * receivers screen's old menu uses for its parameters.
 */
object CommunicationPresetTitleUseCase {
    typealias PresetTitleParams = app.titles.PresetTitleBuilder.TitleParams
}
