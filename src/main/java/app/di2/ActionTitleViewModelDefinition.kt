package app.di2

import app.startup2.ActionTitleViewModel

/** ModuleBlockE's definition of [ActionTitleViewModel], built through its constructor. */
object ActionTitleViewModelDefinition : Injected<ActionTitleViewModel>(ActionTitleViewModel::class)
