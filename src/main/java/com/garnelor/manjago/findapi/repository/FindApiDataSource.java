/*
 * Contract for resolving a find-API key to its string value asynchronously.
 */
package com.garnelor.manjago.findapi.repository;

import io.reactivex.Single;

import org.jetbrains.annotations.NotNull;

public interface FindApiDataSource {
    @NotNull
    Single<String> getFindValue(@NotNull String findApiKey);

}
