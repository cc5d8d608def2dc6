package com.garnelor.crossbordertaxi.feature.crossborder.ui.emailsupport

/**
 * State for Email Support screen
 */
data class EmailSupportState(
    val isLoading: Boolean = false,
    val error: String? = null,
    val selectedSubject: SupportSubject? = null,
    val bookingId: String = "",
    val message: String = "",
    val email: String = "",
    val isDropdownExpanded: Boolean = false,
    val isSendButtonEnabled: Boolean = false
)
