/*
 * Serves every screen request from bundled JSON assets or fixed values instead of the network, so
 * the functional-screen flow can run offline. loadScreen and loadFooter parse an asset into
 * MyFunctionalScreenResponse with the shared object mapper, then rebuild the row content, and
 * loadScreen cuts out one page of rows. The upload and error calls return canned results. Each
 * call reads its asset afresh, so no state carries over between calls and the order of calls does
 * not matter.
 */
package com.garnelor.manjago.functionalscreen.repository

import android.content.Context

import com.fasterxml.jackson.core.JsonProcessingException
import com.garnelor.functionalscreen.model.Action
import com.garnelor.functionalscreen.model.MapContent
import com.garnelor.functionalscreen.model.RowContent
import com.garnelor.functionalscreen.model.TabContent
import com.garnelor.functionalscreen.model.ToastAction
import com.garnelor.functionalscreen.repository.FunctionalScreenMockDataSource
import com.garnelor.manjago.functionalscreen.model.MyFunctionalScreenLoadFooterBody
import com.garnelor.manjago.functionalscreen.model.MyFunctionalScreenLoadScreenBody
import com.garnelor.manjago.functionalscreen.model.MyFunctionalScreenResponse
import com.garnelor.manjago.functionalscreen.model.MyFunctionalScreenSubmitDataBody
import com.garnelor.manjago.functionalscreen.model.MyFunctionalScreenSubmitErrorRequestBody
import com.garnelor.manjago.functionalscreen.model.MyFunctionalScreenSubmitErrorResponse
import com.garnelor.manjago.utils.MiscUtils

import kotlinx.coroutines.delay

import okhttp3.MultipartBody

/**
 * Gets context and readAssetText from FunctionalScreenMockDataSource and implements
 * MyFunctionalScreenDataSource, so it can be used wherever the remote source is accepted.
 */
class MyFunctionalScreenMockDataSource(context: Context) : FunctionalScreenMockDataSource(context), MyFunctionalScreenDataSource {

    private val TAG = MyFunctionalScreenMockDataSource::class.java.simpleName

    var count = 0

    override suspend fun submitFiles(
        userId: String,
        sduName: String,
        botId: String,
        form: String,
        files: MutableList<MultipartBody.Part>
    ): Action? {
        files.forEach {
            // Debug text only; it is built but not printed
            "header: ${it.headers}"
            "body: ${it.body}"
        }
        // The toast is the same whatever files are passed, including an empty list, and the parts
        // are never sent anywhere.
        return ToastAction("submitFile", "short", "id:toast-submitFile", "action:toast", 2, null)
    }

    override suspend fun submitFilesForAction(
        userId: String,
        sduName: String,
        botId: String,
        form: String,
        files: MutableList<MultipartBody.Part>
    ): Action? {
        files.forEach {
            "header: ${it.headers}"
            "body: ${it.body}"
        }
        // Same canned toast as submitFiles, differing only in its text and id.
        return ToastAction("submitFiles", "short", "id:toast-submitFiles", "action:toast", 2, null)
    }

    @Throws(JsonProcessingException::class)
    override suspend fun loadScreen(
        userId: String,
        body: MyFunctionalScreenLoadScreenBody
    ): MyFunctionalScreenResponse? {
        // Missing paging values default to page 1 and 40 rows, and pageNum counts from 1.
        val pageNum = body.pageNum?: 1
        val pageSize = body.pageSize?: 40

        // The whole data set is re-read and parsed on every call, and a malformed asset throws
        // JsonProcessingException out of this method.
        val jsonData = readAssetText(context, "test_data_linear_layout_rows.json")
        val response = MiscUtils.getObjectMapper().readValue(jsonData, MyFunctionalScreenResponse::class.java)

        response.content?.let {
            // Only RowContent is paged, while MapContent and TabContent pass through unchanged.
            // Null content, a null row list or any other content type ends at the final return
            // null.
            when(it) {
                is RowContent -> {
                    val rows = it.rows
                    rows?.let { rowList ->
                        val fromIndex = (pageNum - 1)*pageSize
                        var toIndex = fromIndex + pageSize

                        // Clamping handles a short last page, and the start is capped at the end so
                        // a page past the last row is empty; pageNum must still be at least 1.
                        if (toIndex > rowList.size) {
                            toIndex = rowList.size
                        }
                        "$fromIndex, $toIndex"

                        // Builds a fresh RowContent with fixed id and type strings, copies events
                        // and styling from the parsed content, and holds only the page slice.
                        // subList is a view backed by the parsed list.
                        val rowContent = RowContent("id:rowcontent", "content:rows",
                            1, response.content.events,
                            response.content.dimension, response.content.padding, response.content.margin, response.content.backgroundColor, response.content.gravity, response.content.border,
                            rowList.subList(minOf(fromIndex, toIndex), toIndex))
                        // backgroundImage is not a constructor argument, so it is set afterwards,
                        // or the page would lose it.
                        rowContent.backgroundImage = response.content.backgroundImage

                        // Every other part of the parsed response is reused, and only the content
                        // is swapped for the page.
                        return MyFunctionalScreenResponse(
                            response.actionBar,
                            rowContent,
                            response.events,
                            response.footer,
                            response.header,
                            response.floatingActionButton,
                            _placeholders = response.placeholders
                        )
                    }
                }
                is MapContent -> {
                    return MyFunctionalScreenResponse(
                        response.actionBar,
                        it,
                        response.events,
                        response.footer,
                        response.header,
                        response.floatingActionButton,
                        _placeholders = response.placeholders
                    )
                }
                is TabContent -> {

                    return MyFunctionalScreenResponse(
                        response.actionBar,
                        it,
                        response.events,
                        response.footer,
                        response.header,
                        response.floatingActionButton,
                        _placeholders = response.placeholders
                    )
                }
            }
        }

        return null
    }

    @Throws(JsonProcessingException::class)
    override suspend fun loadFooter(
        userId: String,
        body: MyFunctionalScreenLoadFooterBody
    ): RowContent? {
        // The footer comes from a separate asset and, unlike loadScreen, is never paged, so all
        // rows are returned.
        val jsonData = readAssetText(context, "test_data_input_phone.json")
        val response = MiscUtils.getObjectMapper().readValue(jsonData, MyFunctionalScreenResponse::class.java)
        response.content?.let {
            when(it) {
                is RowContent -> {
                    val rows = it.rows
                    rows?.let { rowList ->
                        val fromIndex = 0
                        val toIndex = rowList.size

                        "$fromIndex, $toIndex"

                        return RowContent("id:rowcontent", "content:rows",
                            1, response.content.events,
                            response.content.dimension, response.content.padding, response.content.margin, response.content.backgroundColor, response.content.gravity, response.content.border,
                            rowList.subList(fromIndex, toIndex)).also { footerContent ->
                            footerContent.backgroundImage = response.content.backgroundImage
                        }
                    }
                }
            }
        }

        return null
    }

    override suspend fun submitError(
        userId: String,
        body: MyFunctionalScreenSubmitErrorRequestBody
    ): MyFunctionalScreenSubmitErrorResponse? {
        // Always reports success with a fixed message, whatever the body holds.
        return MyFunctionalScreenSubmitErrorResponse(true, "FunctionalScreenMockDataSource - submitError" )
    }

    override suspend fun submitData(
        userId: String,
        sduName: String,
        botId: String,
        form: String,
        inputId: String?,
        inputValue: String?,
        actionId: String?,
        currentScreenName: String,
        body: MyFunctionalScreenSubmitDataBody
    ): Action? {
        val jsonData = readAssetText(context, "functional_screen_action_toast.json")
        val action = MiscUtils.getObjectMapper().readValue(jsonData, Action::class.java)
        // delay suspends the coroutine for two seconds without blocking its thread, so callers see
        // a two-second wait before the result.
        delay(2000)
        // The !! throws NullPointerException if the asset parses to a JSON null.
        return action!!
    }
}
