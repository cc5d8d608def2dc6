/*
 * The Koin graph of the cross-border taxi library: settings-backed helpers, the HTTP APIs built on
 * the configured server, the data sources ("local"/"remote"), the repositories ("repository"),
 * the use cases and the screen models that screens obtain through koinScreenModel.
 */
package com.garnelor.crossbordertaxi.shared.di

import com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingconfirm.BookingConfirmViewModel
import com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingsummary.BookingSummaryViewModel
import com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingtype.BookingTypeViewModel
import com.garnelor.crossbordertaxi.feature.crossborder.ui.choosetrip.ChooseTaxiCountryViewModel
import com.garnelor.crossbordertaxi.feature.crossborder.ui.editprofile.EditProfileViewModel
import com.garnelor.crossbordertaxi.feature.crossborder.ui.emailsupport.EmailSupportViewModel
import com.garnelor.crossbordertaxi.feature.crossborder.ui.existinguserintro.ExistingUserIntroViewModel
import com.garnelor.crossbordertaxi.feature.crossborder.ui.intro.IntroViewModel
import com.garnelor.crossbordertaxi.feature.crossborder.ui.pickuplocation.PickupLocationViewModel
import com.garnelor.crossbordertaxi.feature.crossborder.ui.profile.ProfileViewModel
import com.garnelor.crossbordertaxi.feature.crossborder.usecase.*
import com.garnelor.crossbordertaxi.shared.data.main.BookingFlowHelper
import com.garnelor.crossbordertaxi.shared.data.main.BookingFlowManager
import com.garnelor.crossbordertaxi.shared.data.main.MainApiTokenManager
import com.garnelor.crossbordertaxi.shared.data.main.api.MainApi
import com.garnelor.crossbordertaxi.shared.data.main.api.MainApiUtil
import com.garnelor.crossbordertaxi.shared.data.main.repository.MainDataSource
import com.garnelor.crossbordertaxi.shared.data.main.repository.MainRemoteDataSource
import com.garnelor.crossbordertaxi.shared.data.main.repository.MainRepository
import com.garnelor.crossbordertaxi.shared.ui.LanguageProviderImpl
import com.garnelor.crossbordertaxi.shared.usecase.GetActiveBookingsUseCase
import com.garnelor.crossbordertaxi.shared.usecase.GetCompletedBookingsUseCase
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

fun getAppModule(): Module = module {
    single { LanguageProviderImpl(get()).apply { loadSavedLanguage() } }
    single { BookingFlowHelper() }
    single { BookingFlowManager() }
    single { MainApiTokenManager() }

    single { MainApi(MainApiUtil.createClient(), get()) }
    single<MainDataSource>(named("remote")) { MainRemoteDataSource() }
    single(named("repository")) { MainRepository(get(named("remote"))) }
    single { get<MainRepository>(named("repository")) }

    factory { GetActiveBookingsUseCase() }
    factory { GetCompletedBookingsUseCase() }
    factory { GetBookingDetailsUseCase() }
    factory { GetDetailedTripUseCase() }
    factory { GetDetailedTripWithEtaUseCase() }
    factory { GetDriverEtaUseCase() }
    factory { GetActiveDetailedTripsUseCase() }
    factory { GetExistingUserIntroUseCase() }
    factory { CancelTripUseCase() }
    factory { BookTripUseCase() }
    factory { CheckPriceUseCase() }
    factory { GetBookingPaymentUrlUseCase() }
    factory { GetPaymentStatusUseCase() }
    factory { GetExchangeRateUseCase() }
    factory { GetAccessTokenUseCase() }
    factory { SendWhatsappMessageUseCase() }
    factory { SendWhatsappMyTaxiGroupUseCase() }
    factory { SendWhatsappSGTaxiGroupUseCase() }

    factory { IntroViewModel() }
    factory { ChooseTaxiCountryViewModel() }
    factory { BookingTypeViewModel() }
    factory { PickupLocationViewModel() }
    factory { ProfileViewModel() }
    factory { EditProfileViewModel() }
    factory { BookingSummaryViewModel() }
    factory { BookingConfirmViewModel() }
    factory { ExistingUserIntroViewModel() }
    factory { EmailSupportViewModel() }
}
