package app.di2

import app.dsl.module

/**
 * Gathers every registration block into one list so startup can load them together. Each object
 * here is a (Module) -> Unit function that module() turns into a module.
 */
object AllModules {

    /**
     * AppModules.appModule is added directly rather than through module(), unlike every other
     * entry.
     */
    val modules = arrayListOf(
        module(CoreModule),
        module(ModuleBlockD),
        module(ModuleBlockE),
        module(ModuleBlockF),
        module(ModuleBlockG),
        module(ModuleBlockH),
        module(DataSourcesModule),
        module(ChannelListModule),
        module(AppModule),
        module(FeatureViewModelModule),
        module(PtvCallDataModule),
        module(CoreKoinModule),
        module(ToolModule),
        module(SingleServiceModule),
        module(WelsaFenModule),
        module(EmergencyKoinModule),
        module(ViewModelModule),
        module(NetworkModule2),
        module(StorageModule),
        module(ApiModule),
        module(DataSourceModule),
        module(ModuleBlockD0),
        module(ModuleBlockF0),
        module(ModuleBlockG0),
        module(SettingsViewModelModule),
        module(NetworkModule),
        module(CallViewModelModule),
        AppModules.appModule,
        module(ServicesModule),
        module(DataKoinModule),
        module(PtvCallModule2),
        module(MessagingModule),
        module(ReportModule),
        module(UserListModule),
        module(UiModule),
        module(ServiceModule),
        module(AccountsModule),
        module(ModuleBlockC0),
        module(CoreViewModelModule),
        module(ModuleBlockC),
        module(ProfileViewModelModule),
        module(EmptyModule),
        module(CommunicationModule),
        module(CalterixPositioningModule),
        module(ModuleBlockE0),
        module(CalroVelModule),
        module(PtvCallModule),
        module(DorreTixModule),
        module(ConfigKoinModule),
        module(RepositoryModule),
        module(DiagnosticModule)
    )
}
