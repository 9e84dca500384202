package app.di2

import app.startup2.UserConfigFileUseCase

/** ModuleBlockD0's definition of [UserConfigFileUseCase], built through its constructor. */
object UserConfigFileUseCaseDefinition : Injected<UserConfigFileUseCase>(UserConfigFileUseCase::class)
