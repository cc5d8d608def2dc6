/*
 * Answers the functional screen data source calls from bundled asset files and fixed values
 * instead of a server. loadScreen parses a screen fixture with Jackson and, for row content, cuts
 * out the requested page of rows. submitData parses an action fixture and returns it after a
 * delay, while the file and error submissions return fixed answers without sending anything.
 * loadFooter always yields null and validateInput always throws. Both fixture paths read through
 * readAssetText, which turns an unreadable asset into null.
 */
package com.garnelor.functionalscreen.repository

import android.content.Context
import com.fasterxml.jackson.databind.MapperFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.KotlinModule
import com.garnelor.functionalscreen.model.Action
import com.garnelor.functionalscreen.model.FunctionalScreenLoadFooterBody
import com.garnelor.functionalscreen.model.FunctionalScreenLoadScreenBody
import com.garnelor.functionalscreen.model.FunctionalScreenResponse
import com.garnelor.functionalscreen.model.FunctionalScreenSubmitDataBody
import com.garnelor.functionalscreen.model.FunctionalScreenSubmitErrorBody
import com.garnelor.functionalscreen.model.FunctionalScreenSubmitErrorResponse
import com.garnelor.functionalscreen.model.FunctionalScreenValidateInputBody
import com.garnelor.functionalscreen.model.FunctionalScreenValidateInputResponse
import com.garnelor.functionalscreen.model.MapContent
import com.garnelor.functionalscreen.model.RowContent
import com.garnelor.functionalscreen.model.ToastAction
import java.io.IOException
import kotlinx.coroutines.delay
import okhttp3.MultipartBody

open class FunctionalScreenMockDataSource(val context: Context) : FunctionalScreenDataSource {

    override suspend fun loadScreen(
        id: String,
        body: FunctionalScreenLoadScreenBody
    ): FunctionalScreenResponse? {
        // Missing paging values fall back to the first page of 40 rows.
        val pageNum = body.pageNum ?: 1
        val pageSize = body.pageSize ?: 40

        // Read response data from file from assets
        val fixtureContent = readAssetText(context, "test_data.json")

        // A fresh mapper is built on each call. With scalar coercion off, a JSON value must
        // already have its declared type, so a quoted number is not read into a numeric field.
        val objectMapper = ObjectMapper().run {
            configure(MapperFeature.ALLOW_COERCION_OF_SCALARS, false)
            registerModule(KotlinModule.Builder().build())
            this
        }

        val fixtureScreenResponse =
            objectMapper.readValue(fixtureContent, FunctionalScreenResponse::class.java)

        // Only row and map content are handled. Any other content type, or row content whose rows
        // are null, falls through to the null return at the end.
        when (val fixtureScreenContent = fixtureScreenResponse.content) {
            is RowContent -> {
                val fixtureScreenRows = fixtureScreenContent.rows
                fixtureScreenRows?.let { rows ->
                    val startIndex = ((pageNum - 1) * pageSize).coerceIn(0, rows.size)
                    var end = startIndex + pageSize
                    if (end > rows.size) end = rows.size

                    // Everything but the content is copied from the fixture. The rows go into a
                    // new RowContent holding only the page slice, and subList gives a view backed
                    // by the fixture list, not a copy.
                    return FunctionalScreenResponse(
                        actionBar = fixtureScreenResponse.actionBar,
                        content = RowContent(
                            "id:rowcontent", "content:rows", 1, null, null, null, null, null, null, null,
                            rows.subList(startIndex, end)
                        ).apply {
                            // The constructor call above does not pass the background image, so it
                            // is set here; without this the paged content would lose the fixture's
                            // background image.
                            backgroundImage = fixtureScreenContent.backgroundImage
                        },
                        events = fixtureScreenResponse.events,
                        footer = fixtureScreenResponse.footer,
                        header = fixtureScreenResponse.header,
                        floatingActionButton = fixtureScreenResponse.floatingActionButton,
                        placeholders = fixtureScreenResponse.placeholders
                    )
                }
            }

            is MapContent -> {
                // Map content is returned whole, with no paging.
                return FunctionalScreenResponse(
                    actionBar = fixtureScreenResponse.actionBar,
                    content = fixtureScreenContent,
                    events = fixtureScreenResponse.events,
                    footer = fixtureScreenResponse.footer,
                    header = fixtureScreenResponse.header,
                    floatingActionButton = fixtureScreenResponse.floatingActionButton,
                    placeholders = fixtureScreenResponse.placeholders
                )
            }
        }

        return null
    }

    override suspend fun loadFooter(
        id: String,
        body: FunctionalScreenLoadFooterBody
    ): RowContent? = null

    override suspend fun submitData(
        id: String,
        fileName: String,
        type: String,
        body: FunctionalScreenSubmitDataBody
    ): Action? {
        // Read response data from file from assets
        val fixtureContent = readAssetText(context, "functional_screen_action_mock.json")

        // Unlike loadScreen, this mapper keeps Jackson's default scalar coercion.
        val objectMapper = ObjectMapper().registerModule(KotlinModule.Builder().build())
        val fixtureAction = objectMapper.readValue(fixtureContent, Action::class.java)
        // Suspends for two seconds before answering, without blocking the calling thread; the !!
        // then throws if the fixture parsed to null.
        delay(2000)
        return fixtureAction!!
    }

    override suspend fun uploadFiles(
        id: String,
        actionId: String,
        parts: List<MultipartBody.Part>
    ): Action? {
        // Nothing is uploaded; the toast only reports how many parts were given, and submitFiles
        // below does the same with its own id.
        return ToastAction(
            "File submit - part size: ${parts.size}", null, "id-file-submit", "action:toast", 1, null
        )
    }

    override suspend fun submitFormFiles(
        id: String,
        actionId: String,
        parts: List<MultipartBody.Part>
    ): Action? {
        return ToastAction(
            "Files submit - part size: ${parts.size}", null, "id-files-submit", "action:toast", 1, null
        )
    }

    override suspend fun submitError(
        id: String,
        body: FunctionalScreenSubmitErrorBody
    ): FunctionalScreenSubmitErrorResponse {
        // The answer is always the same and always reports success.
        return FunctionalScreenSubmitErrorResponse(
            success = true,
            message = "FunctionalScreenMockDataSource - submitError"
        )
    }

    override suspend fun validateInput(
        id: String,
        body: FunctionalScreenValidateInputBody
    ): FunctionalScreenValidateInputResponse? {
        throw UnsupportedOperationException("${this::class.java.simpleName}#validateInput - Unsupported operation")
    }

    fun readAssetText(context: Context, fileName: String): String? {
        return try {
            // use closes the reader, and with it the asset stream, even when reading fails.
            context.assets.open(fileName).bufferedReader().use { it.readText() }
        } catch (ioe: IOException) {
            // An I/O failure such as a missing asset is printed as a stack trace and reported as
            // null rather than thrown.
            ioe.printStackTrace()
            null
        }
    }
}
