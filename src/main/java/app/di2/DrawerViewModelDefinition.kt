package app.di2

import app.startup2.DrawerViewModel

/** ModuleBlockF's definition of [DrawerViewModel], built through its constructor. */
object DrawerViewModelDefinition : Injected<DrawerViewModel>(DrawerViewModel::class)
