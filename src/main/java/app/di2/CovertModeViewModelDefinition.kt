package app.di2

import app.ptt5.CovertModeViewModel

/** ModuleBlockG's definition of [CovertModeViewModel], built through its constructor. */
internal object CovertModeViewModelDefinition : Injected<CovertModeViewModel>(CovertModeViewModel::class)
