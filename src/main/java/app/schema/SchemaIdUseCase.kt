package app.schema

import app.ui.base.SchedulerProvider
import app.userprofile2.UserProfileDataSource
import com.norvivex.connectiongateway.retrofit.userprofile.dto.UserProfileSchema
import koin.KoinComponent
import koin.get
import mp.Observable
import usecase.ObservableUseCase

/** The user profile schema, built with the scheduler alone (UiModule); the profile source is looked up in Koin when run. */
class SchemaIdUseCase(schedulerProvider: SchedulerProvider) :
    ObservableUseCase<UserProfileSchema, ObservableUseCase.NoParams>(schedulerProvider), KoinComponent {

    override fun buildUseCaseObservable(params: ObservableUseCase.NoParams): Observable<UserProfileSchema> =
        get<UserProfileDataSource>().getSchema()
}
