/*
 * The Koin definitions of the charter feature: the charter data source and repository under the
 * qualifiers their users inject ("kumcharter_remote", "kumcharter_repository"), its use cases, the
 * holders that hand the booking from one screen to the next, and the screen models the charter
 * screens obtain through koinScreenModel. The shared app module includes it.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.di

import com.garnelor.crossbordertaxi.feature.kumcharter.data.repository.KumCharterRemoteDataSource
import com.garnelor.crossbordertaxi.feature.kumcharter.data.repository.KumCharterRepository
import com.garnelor.crossbordertaxi.feature.kumcharter.ui.bookingtype.BookingTypeViewModel
import com.garnelor.crossbordertaxi.feature.kumcharter.ui.confirmbooking.ConfirmBookingContextHolder
import com.garnelor.crossbordertaxi.feature.kumcharter.ui.confirmbooking.ConfirmBookingViewModel
import com.garnelor.crossbordertaxi.feature.kumcharter.ui.editprofile.EditProfileViewModel
import com.garnelor.crossbordertaxi.feature.kumcharter.ui.existinguserintro.ExistingUserIntroViewModel
import com.garnelor.crossbordertaxi.feature.kumcharter.ui.intro.IntroViewModel
import com.garnelor.crossbordertaxi.feature.kumcharter.ui.locationselection.LocationSelectionResultHolder
import com.garnelor.crossbordertaxi.feature.kumcharter.ui.locationselection.RecentLocationManager
import com.garnelor.crossbordertaxi.feature.kumcharter.ui.mybooking.MyBookingViewModel
import com.garnelor.crossbordertaxi.feature.kumcharter.ui.profile.ProfileViewModel
import com.garnelor.crossbordertaxi.feature.kumcharter.ui.vehicleselection.VehicleSelectionTripContextHolder
import com.garnelor.crossbordertaxi.feature.kumcharter.ui.vehicleselection.VehicleSelectionViewModel
import com.garnelor.crossbordertaxi.feature.kumcharter.usecase.CheckCharterPriceUseCase
import com.garnelor.crossbordertaxi.feature.kumcharter.usecase.CreateCharterPaymentUrlUseCase
import com.garnelor.crossbordertaxi.feature.kumcharter.usecase.GetKumcharterActiveDetailedTripsUseCase
import com.garnelor.crossbordertaxi.feature.kumcharter.usecase.GetStopLocationsUseCase
import com.garnelor.crossbordertaxi.feature.kumcharter.usecase.GetVehiclesWithPriceUseCase
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Only the charter data source and repository are bound under names, so an unqualified get or
 * inject of either type does not find them. Every other definition is bound by type alone.
 */
val kumCharterModule: Module = module {
    // One instance per Koin container. Its default constructor argument calls
    // KumCharterApiUtil.createKumCharterApi when the definition is first resolved. That call
    // builds the Ktor client and passes in baseUrl and the debug flag as they stand at that
    // moment. A later change to RideBooking.config does not reach this instance.
    single(named("kumcharter_remote")) { KumCharterRemoteDataSource() }
    single(named("kumcharter_repository")) { KumCharterRepository() }

    // The use cases are factories, so each injection gets a new instance and no state carries from
    // one caller to another.
    factory { GetStopLocationsUseCase() }
    factory { GetVehiclesWithPriceUseCase() }
    factory { CheckCharterPriceUseCase() }
    factory { CreateCharterPaymentUrlUseCase() }
    factory { GetKumcharterActiveDetailedTripsUseCase() }

    // The holders and RecentLocationManager are singles, so every screen resolves the same
    // instance. A value one screen writes there is what the next screen reads. It stays for as
    // long as the container lives, until something overwrites it.
    single { LocationSelectionResultHolder() }
    single { VehicleSelectionTripContextHolder() }
    single { ConfirmBookingContextHolder() }
    single { RecentLocationManager() }

    // Each resolution builds a new screen model. Nothing here keeps one alive across screens.
    factory { IntroViewModel() }
    factory { ExistingUserIntroViewModel() }
    factory { BookingTypeViewModel() }
    factory { VehicleSelectionViewModel() }
    factory { ProfileViewModel() }
    factory { EditProfileViewModel() }
    factory { ConfirmBookingViewModel() }
    factory { MyBookingViewModel() }
}
