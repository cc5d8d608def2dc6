/*
 * Turns a booking reply's return code into a BookingResult: codes 0 and 200 become Success, and
 * any other code becomes Error with a readable detail string. Both paths log to stdout.
 */
package com.garnelor.crossbordertaxi.shared.data.main.model.response

data class BookingResponse(
    val jobRequestId: Int?,
    val returnDesc: String,
    val returnCode: Int
) {
    fun toBookingResult(): BookingResult {
        println("🚌 Converting to BookingResult - ReturnCode: $returnCode, ReturnDesc: $returnDesc")

        // On success, a null jobRequestId becomes 0, so it can't be told apart from a real zero
        // id.
        return if (returnCode == 0 || returnCode == 200) {
            println("🚌 SUCCESS: ReturnCode $returnCode treated as success")
            BookingResult.Success(
                jobRequestId = jobRequestId ?: 0,
                returnDesc = returnDesc,
                returnCode = returnCode
            )
        } else {
            println("🚌 ERROR: ReturnCode $returnCode treated as error")
            BookingResult.Error(
                returnDesc = returnDesc,
                returnCode = returnCode,
                message = describeHttpError(returnCode)
            )
        }
    }

    /**
     * Only 400, 401 and 503 get fixed text; for example, 500 yields "Unknown error occurred (Code:
     * 500)".
     */
    private fun describeHttpError(code: Int): String {
        return when (code) {
            400 -> "Bad Request - Invalid booking data"
            401 -> "Unauthorized - Invalid API key"
            503 -> "Service Unavailable - Server temporarily unavailable"
            else -> "Unknown error occurred (Code: $code)"
        }
    }
}
