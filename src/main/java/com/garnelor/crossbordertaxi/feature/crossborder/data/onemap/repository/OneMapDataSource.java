/*
 * Declares the address-search contract, a suspending call that turns an address string into a
 * OneMapSearchResponse, and makes every implementation a Koin component.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.data.onemap.repository;

import com.garnelor.crossbordertaxi.feature.crossborder.data.onemap.model.response.OneMapSearchResponse;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

public interface OneMapDataSource extends KoinComponent {

    @Nullable
    Object searchAddress(@NotNull String address, @NotNull Continuation<? super OneMapSearchResponse> continuation);

    /**
     * Shared helper that both search implementations call from r(), so they obtain their Koin
     * instance the same way.
     */
    final class DefaultImpls {
        @NotNull
        public static Koin getKoin(@NotNull OneMapDataSource oneMapDataSource) {
            return KoinComponent.DefaultImpls.getKoin(oneMapDataSource);
        }
    }
}
