/*
 * Connects shared code to Android for picking an image and dialing a number. pickImage stores the
 * caller's callback in a shared field and opens the activity's image picker. deliverImageAsDataUrl
 * then reads the chosen content, turns it into a base64 data URL and hands it with its mime type
 * to that stored callback.
 */
package com.garnelor.crossbordertaxi.shared.platform

import android.content.Intent
import android.net.Uri
import android.util.Base64
import com.garnelor.crossbordertaxi.AppContext
import com.garnelor.crossbordertaxi.CrossBorderTaxiActivity

object Helper {
    /**
     * Holds the callback from the latest pickImage call and is never cleared, so each delivery
     * goes to the most recent caller.
     */
    private var imagePickedCallback: ((String, String) -> Unit)? = null

    internal fun deliverImageAsDataUrl(uri: Uri?) {
        // A null uri or an unreadable stream ends quietly without calling the callback.
        if (uri == null) return
        val context = AppContext.getContext()
        val bytes = context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
        if (bytes != null) {
            val base64 = Base64.encodeToString(bytes, Base64.DEFAULT)
            val mimeType = context.contentResolver.getType(uri) ?: "image/*"
            // Strip the line breaks Base64.DEFAULT inserts
            val cleanBase64 = base64.replace("\n", "").replace("\r", "")
            // For example, the mime type image/png gives data:image/png;base64, followed by the
            // unbroken base64 text.
            val dataUrl = "data:$mimeType;base64,$cleanBase64"
            imagePickedCallback?.invoke(dataUrl, mimeType)
        }
    }

    fun pickImage(onImagePicked: (image: String, contentType: String) -> Unit) {
        imagePickedCallback = onImagePicked
        val activity = AppContext.getActivityContext()
        // If the current activity is not a CrossBorderTaxiActivity, no picker opens, but the
        // callback is still stored.
        if (activity is CrossBorderTaxiActivity) {
            activity.pickImageLauncher.launch("image/*")
        }
    }
    
  fun dialPhone(phoneNumber: String) {
    val context = AppContext.getContext()
        // ACTION_DIAL only opens the dialer with the number filled in, so the user still places
        // the call.
        val intent = Intent(Intent.ACTION_DIAL).apply {
            data = Uri.parse("tel:$phoneNumber")
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) // Required when calling from non-Activity context
        }
        context.startActivity(intent)
    }
}
