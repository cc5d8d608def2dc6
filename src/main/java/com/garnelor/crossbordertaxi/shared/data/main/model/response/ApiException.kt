package com.garnelor.crossbordertaxi.shared.data.main.model.response

/**
 * API Exception for handling errors in response
 */
class ApiException(
    message: String,
    val statusCode: Int
) : Exception(message)
