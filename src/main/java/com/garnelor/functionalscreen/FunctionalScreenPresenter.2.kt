/*
 * Drives a server-defined screen by sending load, submit, error and file-upload requests through
 * the repository against baseUrl, and by reacting to actions. Actions enter through
 * processBaseAction, which walks each action's nextAction chain. Location actions branch on the
 * permission level that MiscUtils reports. Phone-verification actions build their number from the
 * action itself or from inputData. Firebase is set up lazily under a named app before firebaseAuth
 * is used, and the shared lateinit fields screen and inputData must be assigned before any submit
 * or phone-key build reads them.
 */
package com.garnelor.functionalscreen

import android.content.Context
import android.net.Uri
import android.util.Log
import com.fasterxml.jackson.core.JsonProcessingException
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.auth.FirebaseAuth
import com.garnelor.functionalscreen.base.SduRequestFailed
import com.garnelor.functionalscreen.model.Action
import com.garnelor.functionalscreen.model.FirebaseVerifyPhoneAction
import com.garnelor.functionalscreen.model.FunctionalScreenLoadFooterBody
import com.garnelor.functionalscreen.model.FunctionalScreenLoadScreenBody
import com.garnelor.functionalscreen.model.FunctionalScreenResponse
import com.garnelor.functionalscreen.model.FunctionalScreenSubmitDataBody
import com.garnelor.functionalscreen.model.FunctionalScreenSubmitErrorBody
import com.garnelor.functionalscreen.model.FunctionalScreenSubmitErrorResponse
import com.garnelor.functionalscreen.model.GetCurrentLocationAction
import com.garnelor.functionalscreen.model.Permission
import com.garnelor.functionalscreen.model.RowContent
import com.garnelor.functionalscreen.model.SubmitFileAction
import com.garnelor.functionalscreen.model.SubmitFirebaseVerifyPhoneAction
import com.garnelor.functionalscreen.repository.FunctionalScreenRepository
import com.garnelor.functionalscreen.utils.FileUtils
import com.garnelor.functionalscreen.utils.MiscUtils
import okhttp3.MultipartBody
import java.io.File

/**
 * The class and its repository property are open, so a subclass can replace both the behaviour and
 * the repository. The context serves Firebase setup, permission checks and content-resolver
 * access.
 */
open class FunctionalScreenPresenter(
    open val repository: FunctionalScreenRepository,
    private val context: Context
) : FunctionalScreenContract.Presenter,
    SduRequestFailed {

    /**
     * This is bound to the named Firebase app, not the default one, and is assigned only in
     * ensureFirebaseInitialized. Reading it earlier throws UninitializedPropertyAccessException.
     */
    protected lateinit var firebaseAuth: FirebaseAuth
    /**
     * Null means there are no default tracking parameters; clearTrackingParams returns it to that
     * state.
     */
    private var defaultTrackingParams: HashMap<String, Any>? = null
    /**
     * Sent with every submitData request and used to look up the upload type in repoSubmitFile, so
     * it must be assigned before either runs.
     */
    internal lateinit var screen: String
    /**
     * Holds entered values keyed by field id; buildPhoneKey reads it and casts any value it finds
     * to String.
     */
    private lateinit var inputData: HashMap<String, Any>

    /**
     * Ensure Firebase is initialized before using it.
     */
    private fun ensureFirebaseInitialized() {
        // Check if our custom app is already initialized
        val customApp = FirebaseApp.getApps(context).find { 
            // Matching by name keeps the check independent of any default FirebaseApp the host may
            // already have.
            it.name == SettingVariables.firebaseAppKey 
        }
        
        if (customApp == null) {
            // Initialize Firebase with custom options
            val options = FirebaseOptions.Builder()
                .setApplicationId(SettingVariables.firebaseAppId)
                .setApiKey(SettingVariables.firebaseApiKey)
                .setDatabaseUrl(SettingVariables.firebaseDbUrl)
                .build()
            
            // Guarded by the null check because FirebaseApp.initializeApp throws
            // IllegalStateException when an app with that name already exists.
            FirebaseApp.initializeApp(context, options, SettingVariables.firebaseAppKey)
        }
        
        // Initialize FirebaseAuth if not already initialized
        if (!::firebaseAuth.isInitialized) {
            // getInstance finds the named app because the block above guarantees it exists. The
            // isInitialized check keeps a single FirebaseAuth for the presenter's lifetime.
            val customFirebaseApp = FirebaseApp.getInstance(SettingVariables.firebaseAppKey)
            firebaseAuth = FirebaseAuth.getInstance(customFirebaseApp)
        }
    }


    /**
     * Joins country code and phone with no separator. Each part starts from the action's literal
     * value, with null becoming empty, and is replaced by inputData[id] when the action names an
     * id present in inputData. For example, countryCode "+1", countryCodeId "cc", inputData["cc"]
     * = "+44", phone "555" and no phoneId gives "+44555". Any other action type yields an empty
     * string.
     */
    private fun buildPhoneKey(action: Action): String {
        val countryCode: String
        val phone: String

        when (action) {
            is SubmitFirebaseVerifyPhoneAction -> {
                countryCode = (action.countryCode ?: "")
                    .let { code ->
                        action.countryCodeId?.let { key ->
                            if (inputData.containsKey(key)) inputData[key] as String else code
                        } ?: code
                    }

                phone = (action.phone ?: "")
                    .let { num ->
                        action.phoneId?.let { key ->
                            if (inputData.containsKey(key)) inputData[key] as String else num
                        } ?: num
                    }
            }

            is FirebaseVerifyPhoneAction -> {
                // Applies the same lookup rule as the SubmitFirebaseVerifyPhoneAction branch
                // above.
                countryCode = (action.countryCode ?: "")
                    .let { code ->
                        action.countryCodeId?.let { key ->
                            if (inputData.containsKey(key)) inputData[key] as String else code
                        } ?: code
                    }

                phone = (action.phone ?: "")
                    .let { num ->
                        action.phoneId?.let { key ->
                            if (inputData.containsKey(key)) inputData[key] as String else num
                        } ?: num
                    }
            }

            else -> {
                countryCode = ""
                phone = ""
            }
        }

        return "$countryCode$phone"
    }


    /**
     * Every level except the two DENY ones ends in openWebLink(action.id). Location is requested
     * before the link opens only for ENABLED_WHILE_USING_APP and ENABLED_ALLOW. The DENY levels
     * skip both the request and the link and only call showCurrentLocation on the view.
     */
    private fun handleLocationAction(action: GetCurrentLocationAction) {
        when (MiscUtils.getLocationPermissionLevel3(context)) {
            Permission.PermissionLevel.NOT_SUPPORTED -> {
                // get current location is not supported
                view.showToast("Location feature is not supported.")
                openWebLink(action.id)
            }

            Permission.PermissionLevel.DISABLED_WHILE_USING_APP -> {
                view.showToast("Location feature is disabled.")
                openWebLink(action.id)
            }

            Permission.PermissionLevel.DISABLED_ALLOW -> {
                view.showToast("Location feature is disabled.")
                openWebLink(action.id)
            }

            Permission.PermissionLevel.ENABLED_WHILE_USING_APP -> {
                // perform get current location action, and open web link
                requestCurrentLocation(action)
                openWebLink(action.id)
            }

            Permission.PermissionLevel.ENABLED_ALLOW -> {
                // perform get current location action, and open web link
                requestCurrentLocation(action)
                openWebLink(action.id)
            }

            Permission.PermissionLevel.ENABLED_DENY, Permission.PermissionLevel.DISABLED_DENY -> {
                // show current location, don't do anything else
                view.showCurrentLocation(action)
            }
        }
    }


    /**
     * Runs the action, then recurses into nextAction until the chain ends. openWebOverwrite
     * reaches only the first action: a chain A -> B -> C calls processAction(A, overwrite), then
     * (B, null), then (C, null).
     */
    private fun processBaseAction(action: Action, openWebOverwrite: String? = null) {
        processAction(action, openWebOverwrite)
        action.nextAction?.let { nextAction ->
            processBaseAction(nextAction, null)
        }
    }


    private fun clearTrackingParams() {
        defaultTrackingParams = null
    }
    
    /**
     * Get the size of an image from content URI
     * Tries several fallback methods
     */
    private fun getImageSize(uri: Uri): Long? {
        // Tries three sources in order and keeps the first positive size: the content resolver's
        // SIZE column, then File.length() on the file FileUtils resolves, then a byte count of the
        // whole stream. Each step catches its own exceptions, so a failure falls through to the
        // next. Null means no source answered, while a stream that opens but is empty gives 0.
        return try {
            // Method 1: Try ContentResolver query
            var size: Long? = null
            try {
                context.contentResolver.query(
                    uri,
                    arrayOf(android.provider.OpenableColumns.SIZE),
                    null,
                    null,
                    null
                )?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        // getColumnIndexOrThrow throws if the provider lacks a SIZE column, and
                        // the surrounding catch turns that into a fall-through.
                        val sizeIndex = cursor.getColumnIndexOrThrow(android.provider.OpenableColumns.SIZE)
                        size = cursor.getLong(sizeIndex)
                    }
                }
            } catch (e: Exception) {
                Log.w(tag, "getImageSize - ContentResolver query failed, trying alternative method: ${e.message}")
            }
            
            // Method 2: If ContentResolver fails or returns 0, try File.length()
            if (size == null || size!! <= 0) {
                try {
                    val file = FileUtils.getFile(context, uri)
                    if (file != null && file.exists()) {
                        size = file.length()
                        Log.d(tag, "getImageSize - Got size from File.length(): $size bytes for ${file.absolutePath}")
                    }
                } catch (e: Exception) {
                    Log.w(tag, "getImageSize - File.length() method failed: ${e.message}")
                }
            }
            
            // Method 3: If still null or 0, try reading from input stream (fallback method)
            if (size == null || size!! <= 0) {
                try {
                    context.contentResolver.openInputStream(uri)?.use { inputStream ->
                        var totalBytes = 0L
                        // Reads the entire content in 8192-byte chunks just to count it, so the
                        // cost grows with the file size; read returns -1 only at end of stream.
                        val buffer = ByteArray(8192)
                        var bytesRead: Int
                        while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                            totalBytes += bytesRead
                        }
                        size = totalBytes
                        Log.d(tag, "getImageSize - Got size from stream reading: $size bytes")
                    }
                } catch (e: Exception) {
                    Log.w(tag, "getImageSize - Stream reading method failed: ${e.message}")
                }
            }
            
            // Log the final result
            if (size != null && size!! > 0) {
                // Integer division drops the remainder, so 2,560,500 bytes logs as 2500 KB.
                Log.d(tag, "getImageSize - Final size: ${size} bytes (${size!! / 1024} KB) for URI: $uri")
            } else {
                Log.w(tag, "getImageSize - Could not determine file size for URI: $uri")
            }
            
            size
        } catch (e: Exception) {
            Log.e(tag, "getImageSize - Exception getting file size: ${e.message}")
            null // Unexpected failure
        }
    }

    private suspend fun repoLoadFooter(id: String, params: HashMap<String, Any>): RowContent {
        // Wraps id and params into the footer request body; the response is a single RowContent.
        return repository.loadFooter(baseUrl, FunctionalScreenLoadFooterBody(id, params))
    }

    private fun hideLoading() {
        view.showEmptyState()
    }

    @Throws(JsonProcessingException::class)
    private suspend fun repoLoadScreen(
        screenId: String,
        page: Int?,
        pageSize: Int?,
        params: HashMap<String, Any>?,
        isRefresh: Boolean,
        openWebOverwrite: String?
    ): FunctionalScreenResponse {
        // The request body carries only screenId, page, pageSize and isRefresh.
        return repository.loadScreen(baseUrl, FunctionalScreenLoadScreenBody(screenId, page, pageSize, isRefresh))
    }

    @Throws(JsonProcessingException::class)
    private suspend fun repoSubmitData(
        actionId: String,
        actionType: String?,
        targetId: String?,
        params: HashMap<String, Any>,
        openWebOverwrite: String?
    ): Action {
        // params is copied entry by entry into a new submit body, so later changes to the caller's
        // map do not alter the request. The current screen is sent alongside actionId.
        return repository.submitData(
            baseUrl,
            actionId,
            screen,
            FunctionalScreenSubmitDataBody().apply { putAll(params) }
        )
    }

    private suspend fun repoSubmitError(
        id: String,
        code: String,
        message: String
    ): FunctionalScreenSubmitErrorResponse {
        // Builds the error body from id, code and message and posts it to baseUrl.
        return repository.submitError(baseUrl, FunctionalScreenSubmitErrorBody(id, code, message))
    }

    private suspend fun repoSubmitFile(
        actionId: String,
        actionType: String?,
        targetId: String?,
        files: HashMap<String, HashMap<String, File>>,
        params: HashMap<String, Any>?,
        openWebOverwrite: String?
    ): Action {
        // Parts are ordered as plain form fields first, then, for each row, its row id followed by
        // that row's files.
        val parts: MutableList<MultipartBody.Part> = ArrayList()
        if (params != null) {
            // Nested "params" map; its entries are added unless already present at the top level
            var nestedParams: HashMap<String, Any> = HashMap()
            // A map stored under "params" is flattened into the form, but top-level keys win. For
            // example, {a=1, params={a=2, b=3}} yields the fields a=1 and b=3. A value under
            // "params" that is not a HashMap adds nothing.
            if (params.containsKey("params")) {
                val value = params["params"]
                if (value is HashMap<*, *>) {
                    @Suppress("UNCHECKED_CAST")
                    nestedParams = value as HashMap<String, Any>
                }
            }
            for ((key, value) in params) {
                if (key != "params") {
                    Log.d(tag, "submit file paramter1- $key  :$value")
                    // Every value is sent as its toString(), so nested maps or lists arrive in
                    // their string form.
                    parts.add(MultipartBody.Part.createFormData(key, value.toString()))
                }
            }
            for ((key, value) in nestedParams) {
                if (!params.containsKey(key)) {
                    Log.d(tag, "submit file paramter2- $key  :$value")
                    parts.add(MultipartBody.Part.createFormData(key, value.toString()))
                } else {
                    Log.d(tag, "submit file paramter2- $key  is ignore")
                }
            }
        }

        Log.d(tag, "add file to multipart - file size: ${files.size}")
        // Stays empty when files is empty; otherwise it ends as the last row key the loop visited.
        var rowId = ""
        for ((key, fieldFiles) in files) {
            rowId = key
            Log.d(tag, "add file to multipart - rowId: $key")
            // Each row's imageInputRowId field is added just before that row's file parts.
            parts.add(MultipartBody.Part.createFormData("imageInputRowId", key))
            for ((fieldId, file) in fieldFiles) {
                Log.d(tag, "add file to multipart - imageFieldId: $fieldId - uri: $file - file added")
                // The part is built from the row key; fieldId appears only in the log line.
                parts.add(createFilePart(key, file))
            }
        }

        // The upload type is looked up for the last row added
        val uploadType = SDUHelper.getFileUploadType(screen, rowId)
        Log.d(tag, "repoSubmitFile - getFileUploadType returned: $uploadType for rowId: $rowId, screen: $screen")
        Log.d(tag, "repoSubmitFile - multipart parts count: ${parts.size}")

        // FILE sends the parts through repository.submitFile and FILES through
        // repository.submitFiles; either way the returned Action is the result.
        return when (uploadType) {
            SubmitFileAction.UploadType.FILE -> {
                val action = repository.submitFile(baseUrl, actionId, parts)
                Log.d(tag, "repoSubmitFile - repository.submitFile returned action: ${action.type}, id: ${action.id}")
                action
            }

            SubmitFileAction.UploadType.FILES -> {
                val action = repository.submitFiles(baseUrl, actionId, parts)
                Log.d(tag, "repoSubmitFile - repository.submitFiles returned action: ${action.type}, id: ${action.id}")
                action
            }
        }
    }

}
