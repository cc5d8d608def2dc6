/*
 * Writes a debug log line with the response's success flag and message under the presenter's tag,
 * and returns Log.d's result.
 */
package com.garnelor.manjago.functionalscreen

import android.util.Log
import com.garnelor.manjago.functionalscreen.model.MyFunctionalScreenSubmitErrorResponse

@JvmName("MyFunctionalScreenPresenter\$logSubmitError")
internal fun logSubmitError(presenter: MyFunctionalScreenPresenter, response: MyFunctionalScreenSubmitErrorResponse): Int {
        val tag = presenter.tag
        val success = response.success
        val message = response.message
        // There is no separator after "success", so a true flag prints as "successtrue".
        return Log.d(tag, "submitError response - success$success  message:$message")
    }
