/*
 * Lets a FunctionalScreenFragment open a file picker for a list of file extensions.
 * requestFilePermissions works out which read permissions the platform level needs and asks only
 * for those not yet granted, or goes straight to submitFileTypes when none are missing. The
 * callback set by registerPermissionLauncher reads the extensions back from pendingFileAction and
 * continues with submitFileTypes. That function turns the extensions into MIME types and starts
 * the content picker, whose result reaches the callback given to registerFilePicker. Both register
 * functions must run first, because the launch calls read the launcher fields they set.
 */
package com.garnelor.functionalscreen.functionalScreenFragmentExtensions

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.garnelor.functionalscreen.FunctionalScreenFragment

fun toMimeType(extension: String): String {
    return when (extension.lowercase()) {
        "jpg", "jpeg" -> "image/jpeg"
        "png" -> "image/png"
        "mp4" -> "video/mp4"
        "avi" -> "video/x-msvideo"
        "mp3" -> "audio/mpeg"
        "wav" -> "audio/wav"
        "pdf" -> "application/pdf"
        "doc" -> "application/msword"
        "docx" -> "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
        else -> "*/*"
    }
}

fun FunctionalScreenFragment.registerPermissionLauncher() {
    // The request counts as successful if any one of the checked permissions came back granted. A
    // permission absent from the result map counts as denied through the "?: false" defaults, and
    // the loading indicator is hidden on both paths.
    this.permissionLauncher = this.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
        val imagesGranted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions[Manifest.permission.READ_MEDIA_IMAGES] ?: false
        } else {
            permissions[Manifest.permission.READ_EXTERNAL_STORAGE] ?: false
        }

        val videoGranted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions[Manifest.permission.READ_MEDIA_VIDEO] ?: false
        } else {
            permissions[Manifest.permission.READ_EXTERNAL_STORAGE] ?: false
        }

        val audioGranted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions[Manifest.permission.READ_MEDIA_AUDIO] ?: false
        } else {
            permissions[Manifest.permission.READ_EXTERNAL_STORAGE] ?: false
        }

        // This is read on every API level, but on API 33 and later it is only true if that
        // permission was part of the request.
        val storageGranted = permissions[Manifest.permission.READ_EXTERNAL_STORAGE] ?: false
        if (imagesGranted || videoGranted || audioGranted || storageGranted) {
            this.hideLoading()
            // The extensions must already be stored in pendingFileAction before the request
            // starts; if it is null, an empty list is passed on.
            val fileTypes = this.pendingFileAction?.fileTypes ?: emptyList()
            submitFileTypes(fileTypes)
        } else {
            this.hideLoading()
        }
    }
}

fun FunctionalScreenFragment.registerFilePicker(onFilePicked: (Uri?) -> Unit) {
    this.filePickerLauncher = this.registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        onFilePicked(uri) // Gọi callback với Uri của tệp (null nếu người dùng huỷ)
    }
}

fun FunctionalScreenFragment.submitFileTypes(fileTypes: List<String>) {
    val supportedMimeTypes = fileTypes.map { toMimeType(it) }
    // The picker takes a single MIME type: one shared type is passed as is, types sharing a top
    // level such as ["jpg", "png"] become "image/*", and anything else becomes "*/*".
    val mimeType = supportedMimeTypes.distinct().singleOrNull()
        ?: supportedMimeTypes.map { it.substringBefore('/') }.distinct().singleOrNull()?.let { "$it/*" }
        ?: "*/*"
    filePickerLauncher.launch(mimeType)
}

fun FunctionalScreenFragment.requestFilePermissions(fileTypes: List<String>) {
    val requiredPermissions = mutableListOf<String>()

    // Kiểm tra quyền cho Android 13 (API 33) trở lên
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        // Matching here is exact and case-sensitive, and extensions outside these lists (for
        // example pdf or docx) add no permission on API 33 and later.
        if (fileTypes.any { it in listOf("jpg", "jpeg", "png") }) {
            requiredPermissions.add(Manifest.permission.READ_MEDIA_IMAGES)
        }
        if (fileTypes.any { it in listOf("mp4", "avi") }) {
            requiredPermissions.add(Manifest.permission.READ_MEDIA_VIDEO)
        }
        if (fileTypes.any { it in listOf("mp3", "wav") }) {
            requiredPermissions.add(Manifest.permission.READ_MEDIA_AUDIO)
        }
    } else {
        // Android 12 trở xuống, sử dụng READ_EXTERNAL_STORAGE cho tất cả file
        requiredPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        // Below API 29 the write permission is requested as well.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            requiredPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }

    // Only permissions not yet granted are kept; requireContext needs the fragment to be attached.
    val permissionsToRequest = requiredPermissions.filter {
        ContextCompat.checkSelfPermission(requireContext(), it) != PackageManager.PERMISSION_GRANTED
    }.toTypedArray()

    // With nothing left to ask for, such as a PDF-only request on API 33, the picker opens at once
    // without the permission round-trip.
    if (permissionsToRequest.isNotEmpty()) {
        this.permissionLauncher.launch(permissionsToRequest)
    } else {
        submitFileTypes(fileTypes)
    }
}
