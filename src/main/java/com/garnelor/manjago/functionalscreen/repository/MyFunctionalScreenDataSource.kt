/*
 * The app's screen data source: the library's calls plus the app's own forms of them, each carrying
 * the user, the bot and the SDU name (load a screen or footer, submit a form, files or an error).
 */
package com.garnelor.manjago.functionalscreen.repository

import com.garnelor.functionalscreen.model.Action
import com.garnelor.functionalscreen.model.RowContent
import com.garnelor.functionalscreen.repository.FunctionalScreenDataSource
import com.garnelor.manjago.functionalscreen.model.MyFunctionalScreenLoadFooterBody
import com.garnelor.manjago.functionalscreen.model.MyFunctionalScreenLoadScreenBody
import com.garnelor.manjago.functionalscreen.model.MyFunctionalScreenResponse
import com.garnelor.manjago.functionalscreen.model.MyFunctionalScreenSubmitDataBody
import com.garnelor.manjago.functionalscreen.model.MyFunctionalScreenSubmitErrorRequestBody
import com.garnelor.manjago.functionalscreen.model.MyFunctionalScreenSubmitErrorResponse
import okhttp3.MultipartBody

interface MyFunctionalScreenDataSource : FunctionalScreenDataSource {

    suspend fun submitFiles(userId: String, sduName: String, botId: String, form: String, files: MutableList<MultipartBody.Part>): Action?

    suspend fun submitFilesForAction(userId: String, sduName: String, botId: String, form: String, files: MutableList<MultipartBody.Part>): Action?

    suspend fun loadScreen(userId: String, body: MyFunctionalScreenLoadScreenBody): MyFunctionalScreenResponse?

    suspend fun loadFooter(userId: String, body: MyFunctionalScreenLoadFooterBody): RowContent?

    suspend fun submitError(userId: String, body: MyFunctionalScreenSubmitErrorRequestBody): MyFunctionalScreenSubmitErrorResponse?

    suspend fun submitData(
        userId: String,
        sduName: String,
        botId: String,
        form: String,
        inputId: String?,
        inputValue: String?,
        actionId: String?,
        currentScreenName: String,
        body: MyFunctionalScreenSubmitDataBody
    ): Action?
}
