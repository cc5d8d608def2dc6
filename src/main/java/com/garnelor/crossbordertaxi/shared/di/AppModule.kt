/*
 * The Koin graph of the cross-border taxi library: settings-backed helpers, the HTTP APIs built on
 * the configured server, the data sources ("local"/"remote"), the repositories ("repository"),
 * the use cases and the screen models that screens obtain through koinScreenModel.
 */
package com.garnelor.crossbordertaxi.shared.di

import com.garnelor.crossbordertaxi.feature.crossborder.ui.choosetrip.ChooseTaxiCountryViewModel
import com.garnelor.crossbordertaxi.feature.crossborder.ui.intro.IntroViewModel
import com.garnelor.crossbordertaxi.feature.crossborder.ui.existinguserintro.ExistingUserIntroViewModel
import com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingtype.BookingTypeViewModel
import com.garnelor.crossbordertaxi.feature.crossborder.ui.pickuplocation.PickupLocationViewModel
import com.garnelor.crossbordertaxi.feature.crossborder.ui.profile.ProfileViewModel
import com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingsummary.BookingSummaryViewModel
import com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingconfirm.BookingConfirmViewModel
import com.garnelor.crossbordertaxi.feature.crossborder.ui.editprofile.EditProfileViewModel
import com.garnelor.crossbordertaxi.feature.crossborder.ui.emailsupport.EmailSupportViewModel
import com.garnelor.crossbordertaxi.feature.crossborder.data.onemap.OneMapTokenManager
import com.garnelor.crossbordertaxi.feature.crossborder.data.onemap.api.OneMapApiUtil
import com.garnelor.crossbordertaxi.feature.crossborder.data.onemap.api.OneMapAuthApiUtil
import com.garnelor.crossbordertaxi.feature.crossborder.data.onemap.repository.OneMapAuthRemoteDataSource
import com.garnelor.crossbordertaxi.feature.crossborder.data.onemap.repository.OneMapAuthRepository
import com.garnelor.crossbordertaxi.feature.crossborder.data.onemap.repository.OneMapRemoteDataSource
import com.garnelor.crossbordertaxi.feature.crossborder.data.onemap.repository.OneMapRepository
import com.garnelor.crossbordertaxi.feature.crossborder.data.graphhopper.api.GraphHopperApiUtil
import com.garnelor.crossbordertaxi.feature.crossborder.data.graphhopper.repository.GraphHopperLocalDataSource
import com.garnelor.crossbordertaxi.feature.crossborder.data.graphhopper.repository.GraphHopperRemoteDataSource
import com.garnelor.crossbordertaxi.feature.crossborder.data.graphhopper.repository.GraphHopperRepository
import com.garnelor.crossbordertaxi.feature.crossborder.usecase.*
import com.garnelor.crossbordertaxi.shared.data.main.BookingFlowHelper
import com.garnelor.crossbordertaxi.shared.data.main.BookingFlowManager
import com.garnelor.crossbordertaxi.shared.data.main.MainApiTokenManager
import com.garnelor.crossbordertaxi.shared.data.main.api.MainApi
import com.garnelor.crossbordertaxi.shared.data.main.api.MainApiUtil
import com.garnelor.crossbordertaxi.shared.data.main.repository.MainDataSource
import com.garnelor.crossbordertaxi.shared.data.main.repository.MainLocalDataSource
import com.garnelor.crossbordertaxi.shared.data.main.repository.MainRemoteDataSource
import com.garnelor.crossbordertaxi.shared.data.phoneauth.api.PhoneAuthApiUtil
import com.garnelor.crossbordertaxi.shared.data.phoneauth.repository.PhoneAuthLocalDataSource
import com.garnelor.crossbordertaxi.shared.data.phoneauth.repository.PhoneAuthRemoteDataSource
import com.garnelor.crossbordertaxi.shared.data.phoneauth.repository.PhoneAuthRepository
import com.garnelor.crossbordertaxi.shared.data.publictransport.api.PublicTransportBackendApiUtil
import com.garnelor.crossbordertaxi.shared.data.publictransport.repository.PublicTransportBackendDataSource
import com.garnelor.crossbordertaxi.shared.data.publictransport.repository.PublicTransportBackendLocalDataSource
import com.garnelor.crossbordertaxi.shared.data.publictransport.repository.PublicTransportBackendRemoteDataSource
import com.garnelor.crossbordertaxi.shared.data.publictransport.repository.PublicTransportBackendRepository
import com.garnelor.crossbordertaxi.shared.data.utils.GoogleMapSessionManager
import com.garnelor.crossbordertaxi.shared.data.utils.RemoteConfigManager
import com.garnelor.crossbordertaxi.shared.data.main.repository.MainRepository
import com.garnelor.crossbordertaxi.shared.ui.LanguageProviderImpl
import com.garnelor.crossbordertaxi.shared.usecase.GetActiveBookingsUseCase
import com.garnelor.crossbordertaxi.shared.usecase.GetCompletedBookingsUseCase
import com.garnelor.crossbordertaxi.shared.usecase.GetBookingListUseCase
import com.garnelor.crossbordertaxi.feature.kumcharter.usecase.GetKumcharterActiveDetailedTripsUseCase
import com.garnelor.crossbordertaxi.feature.kumcharter.di.kumCharterModule
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Builds one Koin module. A single entry is created once, on first request, and shared afterwards;
 * a factory entry is built new on every get. That makes the managers, APIs, data sources and
 * repositories shared, while each use case and view model is fresh and keeps no state from an
 * earlier use. Koin keys each entry by type and qualifier together, which is why several classes
 * can share the names "local", "remote" and "repository" without clashing.
 */
fun getAppModule(): Module = module {
    // Pulls in the kumCharter bindings, so loading this module loads them too.
    includes(kumCharterModule)
    // loadSavedLanguage runs inside the single's lambda, so it runs once, when
    // LanguageProviderImpl is first requested, and get() fills its one constructor argument from
    // the graph.
    single { LanguageProviderImpl(get()).apply { loadSavedLanguage() } }
    single { BookingFlowHelper() }
    single { BookingFlowManager() }
    single { MainApiTokenManager() }

    // The client comes from MainApiUtil, and the second argument is found by get() from the type
    // MainApi's constructor asks for.
    single { MainApi(MainApiUtil.createClient(), get()) }
    // The explicit MainDataSource type keys this entry by the interface; left untyped, it would be
    // keyed by the concrete class, and a lookup by the interface with named("local") would not
    // find it.
    single<MainDataSource>(named("local")) { MainLocalDataSource() }
    single<MainDataSource>(named("remote")) { MainRemoteDataSource() }
    // get(named("remote")) takes the type MainDataSource from MainRepository's constructor, so it
    // picks the remote binding. The entry itself is keyed as MainRepository with the "repository"
    // name.
    single(named("repository")) { MainRepository(get(named("remote"))) }
    // Registers the same MainRepository instance again with no qualifier, so get<MainRepository>()
    // without a name returns the object made by the named single.
    single { get<MainRepository>(named("repository")) }

    // One PhoneAuthApi, with its own HttpClient, which PhoneAuthRemoteDataSource injects with no
    // qualifier.
    single { PhoneAuthApiUtil.createApi() }
    // These entries are untyped, so they are keyed by their concrete classes; PhoneAuthRepository
    // declares its properties with exactly those classes, and that is how its inject(named(...))
    // finds them.
    single(named("local")) { PhoneAuthLocalDataSource() }
    single(named("remote")) { PhoneAuthRemoteDataSource() }
    // A second "repository" entry is allowed because the type differs, so Koin keeps it apart from
    // MainRepository's.
    single(named("repository")) { PhoneAuthRepository() }

    // This is the unnamed PublicTransportBackendApi that PublicTransportBackendRemoteDataSource
    // injects.
    single { PublicTransportBackendApiUtil.createApi() }
    // These are typed as the interface to match PublicTransportBackendRepository, whose source
    // properties are declared as PublicTransportBackendDataSource.
    single<PublicTransportBackendDataSource>(named("local")) { PublicTransportBackendLocalDataSource() }
    single<PublicTransportBackendDataSource>(named("remote")) { PublicTransportBackendRemoteDataSource() }
    single(named("repository")) { PublicTransportBackendRepository() }
    single { RemoteConfigManager() }
    single { GoogleMapSessionManager() }

    // Use cases are factories, so each get builds a new one and nothing carries over between
    // callers.
    factory { GetActiveBookingsUseCase() }
    factory { GetCompletedBookingsUseCase() }
    factory { GetBookingListUseCase() }
    factory { GetActiveDetailedTripsUseCase() }
    factory { GetKumcharterActiveDetailedTripsUseCase() }
    factory { GetBookingDetailsUseCase() }
    factory { GetDetailedTripUseCase() }
    factory { GetDetailedTripWithEtaUseCase() }
    factory { GetDriverEtaUseCase() }
    factory { CancelTripUseCase() }
    factory { BookTripUseCase() }
    factory { CheckPriceUseCase() }
    factory { GetPaymentStatusUseCase() }
    factory { GetAccessTokenUseCase() }
    factory { SendWhatsappMessageUseCase() }
    factory { SendWhatsappMyTaxiGroupUseCase() }
    factory { SendWhatsappSGTaxiGroupUseCase() }

    // One token manager, shared by every OneMap caller that asks for it.
    single { OneMapTokenManager() }
    single { OneMapApiUtil.createOneMapApi(get()) }
    // These "remote" and "repository" names live alongside the ones above only because each class
    // adds its own type to the key.
    single(named("remote")) { OneMapRemoteDataSource() }
    single(named("repository")) { OneMapRepository() }
    // The auth data source gets its API as a constructor argument rather than through inject, so
    // this module has no separate binding for the OneMap auth API.
    single(named("remote")) { OneMapAuthRemoteDataSource(OneMapAuthApiUtil.createOneMapAuthApi()) }
    single(named("repository")) { OneMapAuthRepository() }
    single { GraphHopperApiUtil.createApi() }
    // GraphHopper follows the same split as the others: an unnamed API, then local, remote and
    // repository entries keyed by their own classes.
    single(named("local")) { GraphHopperLocalDataSource() }
    single(named("remote")) { GraphHopperRemoteDataSource() }
    single(named("repository")) { GraphHopperRepository() }
    // The place-search and route use cases are factories as well, so each caller gets its own
    // instance.
    factory { GetAutocompleteWithSessionUseCase() }
    factory { GetPlaceDetailsUseCase() }
    factory { ReverseGeocodeUseCase() }
    factory { SearchLocationUseCase() }
    factory { GetExistingUserIntroUseCase() }
    factory { GetExchangeRateUseCase() }
    factory { GetBookingPaymentUrlUseCase() }
    factory { GetTripDistanceUseCase() }
    factory { GetRouteUseCase() }

    // View models are factories, so each request makes a new instance and state held in one is
    // never seen by another.
    factory { IntroViewModel() }
    factory { ChooseTaxiCountryViewModel() }
    factory { ExistingUserIntroViewModel() }
    factory { BookingTypeViewModel() }
    factory { PickupLocationViewModel() }
    factory { ProfileViewModel() }
    factory { BookingSummaryViewModel() }
    factory { BookingConfirmViewModel() }
    factory { EditProfileViewModel() }
    factory { EmailSupportViewModel() }
}
