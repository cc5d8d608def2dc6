/*
 * Immutable profile screen snapshot; its defaults give a not-loading, error-free, form-valid
 * starting state.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.profile

data class ProfileState(
    val isLoading: Boolean = false,
    val error: String? = null,
    val userInfo: UserInfo = UserInfo(),
    val isFormValid: Boolean = true
)
