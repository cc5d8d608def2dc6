/*
 * Shares a text message and optionally one media item through the system share chooser, showing a
 * progress dialog while the media is resolved. shareContent is the only public entry. It asks the
 * server for the media's MIME type with a HEAD request. It then either passes a content URI
 * through as it is, or downloads the remote file into the app cache and exposes it through
 * FileProvider. launchShareChooser fills the caller's intent from whatever was resolved, so a
 * missing or failed media lookup becomes a text-only share. Network work runs on the IO
 * dispatcher, while the dialog and chooser run on the main thread.
 */
package com.garnelor.functionalscreen

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.net.Uri
import android.view.LayoutInflater
import android.webkit.MimeTypeMap
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.core.widget.ContentLoadingProgressBar
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MediaHelper {

    companion object {
        // Function to handle downloading a file from URL using HttpURLConnection
        private suspend fun downloadFile(context: Context, url: String, mimeType: String): Uri? {
            return withContext(Dispatchers.IO){
                var connection: HttpURLConnection? = null
                try {
                    // Get the file extension based on the MIME type
                    val mimeTypeMap = MimeTypeMap.getSingleton()
                    // Maps a MIME type to its usual extension. For example, "image/png" gives
                    // "png" and the file becomes "shared_file.png"; a type the platform does not
                    // know falls back to "tmp".
                    val extension = mimeTypeMap.getExtensionFromMimeType(mimeType) ?: "tmp"

                    // Open a connection to the URL
                    val urlObject = URL(url)
                    connection = FirebasePerfUrlConnection.instrument(urlObject.openConnection()) as HttpURLConnection

                    connection.requestMethod = "GET"
                    connection.connect()

                    // Only status 200 writes a file. Any other code is thrown and caught below, so
                    // the caller receives null and shares text only.
                    if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                        // Get the input stream from the connection
                        val inputStream = connection.inputStream

                        // Create a temporary file in the cache directory with the appropriate extension
                        val tempFile = File(context.cacheDir, "shared_file.$extension")

                        // Write the file to storage
                        FileOutputStream(tempFile).use { outputStream ->
                            inputStream.copyTo(outputStream)
                        }

                        inputStream.close()
                        connection.disconnect()

                        // Return the URI using FileProvider for sharing
                        return@withContext FileProvider.getUriForFile(
                            context,
                            "${context.packageName}.provider",
                            tempFile
                        )
                    } else {
                        throw Exception("Failed to connect, response code: ${connection.responseCode}")
                    }
                } catch (e: Exception) {
                    // Any failure yields null rather than propagating, whether it is a malformed
                    // URL, an I/O error or the status error thrown above.
                    null
                } finally {
                    connection?.disconnect()
                }
            }

        }

        // Helper function to get MIME type from URL using HttpURLConnection
        private suspend fun getMimeTypeFromUrl(urlString: String): String? {
            return withContext(Dispatchers.IO) {
                var mimeType: String? = null
                var connection: HttpURLConnection? = null
                try {
                    val url = URL(urlString)
                    connection = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
                    // HEAD fetches only the headers, so the type is known before any body is
                    // transferred.
                    connection.requestMethod = "HEAD"
                    connection.connect()

                    // Get the Content-Type header
                    mimeType = connection.contentType?.substringBefore(';')?.trim() ?: "application/octet-stream" // Default MIME type if none found
                    connection.disconnect()
                } catch (e: Exception) {
                    // On errors the MIME type stays null
                } finally {
                    connection?.disconnect()
                }
                // Null only when the request itself failed; a reachable server that sends no
                // Content-Type yields "application/octet-stream".
                return@withContext mimeType
            }
        }

        /**
         * Fills the caller's intent in place and opens it in a chooser, so that same Intent object
         * ends up carrying these extras and flags.
         */
        private fun launchShareChooser(
            context: Context,
            content: String?,
            uri: Uri?,
            mimeType: String?,
            sendIntent: Intent
        ) {
            sendIntent.apply {
                // Set the URI and determine the correct MIME type
                if (uri != null && (mimeType.isNullOrEmpty().not())) {
                    setType(mimeType) // Use the detected MIME type
                } else {
                    setType("text/plain") // Fallback for text-only sharing
                }

                // Add the text message if it's not null or empty
                if (!content.isNullOrEmpty()) {
                    putExtra(Intent.EXTRA_TEXT, content)
                }

                // Add the file (image, video, etc.) if the URI is available
                if (uri != null) {
                    putExtra(Intent.EXTRA_STREAM, uri)
                    // Lets the receiving app read the shared URI through the read grant carried on
                    // this intent.
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
            }

            // Share the content with a chooser
            context.startActivity(Intent.createChooser(sendIntent, "Send to"))
        }

        // Shows a loading dialog while the media is resolved, then opens the share chooser
        fun shareContent(
            context: Context,
            content: String?,
            mediaUrl: String?,
            sendIntent: Intent
        ) {
            // Inflated with a null parent because the dialog supplies its own container.
            val progressViewDialog =
                LayoutInflater.from(context).inflate(R.layout.layout_progress_dialog_small_message, null)

            val progressDialog = progressViewDialog.findViewById<ContentLoadingProgressBar>(R.id.progressDialog)
            progressDialog.indeterminateDrawable
                .setColorFilter(
                    parseColorSafely(SettingVariables.progressDialogColor),
                    PorterDuff.Mode.MULTIPLY
                )

            // Not cancelable, so the user cannot close it while the lookup and download run; only
            // the finally block below dismisses it.
            val dialog = AlertDialog.Builder(context).setView(progressViewDialog).setCancelable(false).create()
            dialog.show()

            // Starts on the main thread so the dialog and chooser are touched there, while the
            // helpers switch to IO for network work.
            CoroutineScope(Dispatchers.Main).launch {


                try {
                    // Detect MIME type if mediaUrl is not null
                    val mimeType = mediaUrl?.let {
                        withContext(Dispatchers.IO){
                            // Runs for every non-null mediaUrl, content ones included; when the
                            // request fails the type is null.
                            getMimeTypeFromUrl(it)
                        }
                    }

                    // Check if the mediaUrl is a file on the local storage (starts with 'content://')
                    if (mediaUrl != null && mediaUrl.startsWith("content://")) {
                        val uri = Uri.parse(mediaUrl)
                        launchShareChooser(context, content, uri, mimeType ?: context.contentResolver.getType(uri), sendIntent)
                    } else {
                        // Get a URI for sharing the file from the URL
                        val fileUri = mediaUrl?.let {
                            withContext(Dispatchers.IO){
                                downloadFile(
                                    context,
                                    it,
                                    mimeType ?: "application/octet-stream"
                                )
                            }
                        }

                        launchShareChooser(context, content, fileUri, mimeType, sendIntent)
                    }

                } catch (e: Exception) {
                    // Sharing failures are ignored
                } finally {
                    // Runs on success and on a caught exception alike, so the dialog closes
                    // whichever way sharing ends.
                    dialog.dismiss()
                }

            }
        }




    }



}
