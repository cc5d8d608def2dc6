package com.garnelor.crossbordertaxi.feature.crossborder.ui.profile

/**
 * Wrapper class for all Profile related states
 */
data class ProfileState(
    val isLoading: Boolean = false,
    val error: String? = null,
    val userInfo: UserInfo = UserInfo(),
    val isFormValid: Boolean = true,
    val showSGComingSoonDialog: Boolean = false,
    val showMYComingSoonDialog: Boolean = false,
    val showLarkinToBansanDialog: Boolean = false
)
