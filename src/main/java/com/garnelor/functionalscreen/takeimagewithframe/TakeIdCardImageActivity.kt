/*
 * Runs a back-camera capture screen for one side of an ID card: it shows a live preview behind a
 * frame overlay, takes a still on tap, rotates and crops it to the frame's rectangle, and shows
 * the crop with retake and confirm buttons. Settings come from intent extras, and button styling
 * comes from the row that SDUHelper returns for the given screen name and row id. onCreate reads
 * the settings, wires the buttons and calls startCamera, which asynchronously assigns
 * imageCapture. captureImage fills croppedImage, which finishWithCroppedImage later compresses
 * into a Uri returned under the "data" extra with RESULT_OK.
 */
package com.garnelor.functionalscreen.takeimagewithframe

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.camera.core.AspectRatio
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.garnelor.functionalscreen.R
import com.garnelor.functionalscreen.SDUHelper
import com.garnelor.functionalscreen.applyButtonDefaults
import com.garnelor.functionalscreen.base.BaseActivity
import com.garnelor.functionalscreen.model.ButtonField
import com.garnelor.functionalscreen.model.DefaultDimension
import com.garnelor.functionalscreen.model.DefaultDimensionType
import com.garnelor.functionalscreen.model.DefaultProperties
import com.garnelor.functionalscreen.model.DefaultTextProperties
import com.garnelor.functionalscreen.model.ImageInputRow
import com.garnelor.functionalscreen.model.ImagesInputRow
import com.garnelor.functionalscreen.model.Permission
import com.garnelor.functionalscreen.model.PhotoPreviewButtons
import com.garnelor.functionalscreen.setupButton
import com.garnelor.functionalscreen.util.BitmapUtils
import com.garnelor.functionalscreen.utils.MiscUtils
import java.nio.ByteBuffer
import java.util.concurrent.ExecutionException
import kotlin.math.roundToInt

class TakeIdCardImageActivity : BaseActivity(){


    private var sizeLimit : Int? = null
    /**
     * JPEG-style quality passed to BitmapUtils.compressToUriByQuality; it defaults to 100 when the
     * extra is absent.
     */
    private var imageQuality = 100
    /**
     * Target size for BitmapUtils.compressToUriBySize; null means only quality-based compression
     * is used.
     */
    private var compressSize : Int? = null
    /**
     * Only chooses the "Front" or "Back" wording of the title.
     */
    private var isFrontID : Boolean = true
    private var rowId:String? = null
    private var screenName:String? = null
    /**
     * Written on every successful capture and read on confirm; null after a crop that fell outside
     * the rotated bitmap, so confirm then does nothing.
     */
    private var croppedImage: Bitmap? = null

    /**
     * Both buttons and a non-empty buttonPosition must be present before the row-driven button
     * layout replaces the default wiring.
     */
    private var retakeButton : ButtonField? = null
    private var confirmButton : ButtonField? = null
    private var buttonPosition : String = ""

    private lateinit var img_camera_capture: ImageView
    private lateinit var tvDescriptionTitle: TextView
    private lateinit var preview_view: PreviewView
    /**
     * Assigned only inside bindCameraUseCases, after the camera provider future completes, so
     * captureImage must not run before that binding.
     */
    private lateinit var imageCapture: ImageCapture
    private lateinit var captured_image_view: ImageView
    private lateinit var overlay_layout: ConstraintLayout
    private lateinit var llFooter: LinearLayout
    private lateinit var frame_view: ImageView
    private lateinit var tvDescriptionBody: TextView
    private lateinit var llCapturedFooter: LinearLayout
    private lateinit var btnFirst: Button
    private lateinit var btnSecond: Button
    private lateinit var clToolbar: ConstraintLayout
    private lateinit var ivClose : ImageView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_take_id_card_image)

        frame_view = findViewById(R.id.frame_view)
        tvDescriptionTitle = findViewById(R.id.tvDescriptionTitle)
        tvDescriptionBody = findViewById(R.id.tvDescriptionBody)
        llCapturedFooter = findViewById(R.id.llCapturedFooter)
        btnFirst = findViewById(R.id.btnFirst)
        btnSecond = findViewById(R.id.btnSecond)

        img_camera_capture = findViewById(R.id.img_camera_capture)
        preview_view = findViewById(R.id.preview_view)
        overlay_layout = findViewById(R.id.overlay_layout)
        clToolbar = findViewById(R.id.clToolbar)
        captured_image_view = findViewById(R.id.captured_image_view)
        llFooter = findViewById(R.id.llFooter)
        ivClose = findViewById(R.id.ivClose)


        intent?.let { intentData ->
            isFrontID = intentData.getBooleanExtra("isFrontID", true)
            imageQuality = intentData.getIntExtra("imageQuality", 100)
            // An absent extra and an explicit -1 both become null; for example, passing 500 stores
            // 500, and passing -1 stores null.
            compressSize = if(intentData.hasExtra("compressSize")) {
                val value = intentData.getIntExtra("compressSize", -1)
                if (value == -1) {
                    null
                } else {
                    value
                }
            }else{
                null
            }
            sizeLimit = intentData.getIntExtra("sizeLimit", 0)
            screenName = intentData.getStringExtra("screenname")
            rowId = intentData.getStringExtra("rowId")
        }

        // A sizeLimit of 0, which is also the default when the extra is missing, is stored as
        // null.
        if(sizeLimit == 0){
            sizeLimit = null
        }


        // The row lookup runs only when both ids are non-empty; a row of any other type leaves the
        // buttons null and the default wiring in place.
        if(screenName?.isNotEmpty() == true && rowId?.isNotEmpty() == true){
            val imageInputRowViewModel = SDUHelper.getImageInputRowViewModel(screenName!!, rowId!!)
            val row = imageInputRowViewModel?.row
            if(row is ImageInputRow){
                val imagePreviewButtons = row.photoPreviewButtons
                retakeButton = imagePreviewButtons?.retakeButton
                confirmButton = imagePreviewButtons?.confirmButton
                buttonPosition = imagePreviewButtons?.buttonPosition ?: ""
            }else if(row is ImagesInputRow){
                val imagePreviewButtons = row.photoPreviewButtons
                retakeButton = imagePreviewButtons?.retakeButton
                confirmButton = imagePreviewButtons?.confirmButton
                buttonPosition = imagePreviewButtons?.buttonPosition ?: ""
            }
        }

        // Closing returns RESULT_CANCELED with no data, even when a crop is already held.
        ivClose.setOnClickListener {
            setResult(RESULT_CANCELED)
            finish()
        }

        val frontOrBack = if(isFrontID) "Front" else "Back"
        tvDescriptionTitle.text = "$frontOrBack of the ID card"
        tvDescriptionBody.text = "Keep your ID card within the rectangle area"

        // With vertical placement, confirm becomes btnFirst and retake becomes btnSecond; any
        // other position value gives the horizontal order, with retake first. Without
        // configuration, the unstyled buttons keep retake-first behaviour.
        if(retakeButton != null && confirmButton != null && buttonPosition.isNotEmpty()){

            if(buttonPosition == PhotoPreviewButtons.ButtonPosition.VERTICAL.value){
                llCapturedFooter.orientation = LinearLayout.VERTICAL
                styleButton(confirmButton!!, btnFirst)
                styleButton(retakeButton!!, btnSecond)
                btnFirst.setOnClickListener {
                    finishWithCroppedImage()
                }
                btnSecond.setOnClickListener {
                    showCameraPreview()
                }
            }else{
                llCapturedFooter.orientation = LinearLayout.HORIZONTAL
                styleButton(retakeButton!!, btnFirst)
                styleButton(confirmButton!!, btnSecond)
                btnFirst.setOnClickListener {
                    showCameraPreview()
                }
                btnSecond.setOnClickListener {
                    finishWithCroppedImage()
                }
            }

        }else{
            btnFirst.setOnClickListener {
                showCameraPreview()
            }
            btnSecond.setOnClickListener {
                finishWithCroppedImage()
            }
        }


        // Camera binding starts before the capture listener exists; a tap before the provider
        // future completes is ignored by captureImage.
        startCamera()

        img_camera_capture.setOnClickListener {
            val animation = AnimationUtils.loadAnimation(applicationContext, R.anim.capture)

            img_camera_capture.startAnimation(animation)
            captureImage()


        }
    }

    private fun startCamera() {
        // The listener runs on the main executor, so binding happens on the UI thread; on failure
        // the exception is only printed, and imageCapture stays unassigned.
        val cameraProviderFuture = ProcessCameraProvider.getInstance(applicationContext)
        cameraProviderFuture.addListener({
            try {
                val cameraProvider = cameraProviderFuture.get()
                bindCameraUseCases(cameraProvider)
            } catch (e: ExecutionException) {
                e.printStackTrace()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }, ContextCompat.getMainExecutor(applicationContext))
    }

    private fun bindCameraUseCases(cameraProvider: ProcessCameraProvider) {
        // Preview and capture share one target aspect ratio, so cropToFrame can map preview
        // coordinates onto the captured image with the same ratio.
        val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
        // Set aspect ratio before building the use cases
        val aspectRatio = getAspectRatioMode()

        imageCapture = ImageCapture.Builder()
            .setTargetAspectRatio(aspectRatio)
            .build()

        val preview = Preview.Builder()
            .setTargetAspectRatio(aspectRatio)
            .build()

        preview.setSurfaceProvider(preview_view.surfaceProvider)

        // Binding to this activity's lifecycle lets CameraX start and stop the camera as the
        // activity moves through its lifecycle states.
        cameraProvider.bindToLifecycle(
            this,
            cameraSelector,
            imageCapture,
            preview
        )
    }

    private fun captureImage() {
        if (!::imageCapture.isInitialized) return

        // Callbacks run on the main executor, which lets onCaptureSuccess change view visibility
        // directly.
        imageCapture.takePicture(
            ContextCompat.getMainExecutor(this),
            object : ImageCapture.OnImageCapturedCallback() {
                override fun onCaptureSuccess(image: ImageProxy) {
                    // The first plane holds the encoded still; rewinding and copying its full
                    // capacity gives BitmapFactory the whole byte stream.
                    val buffer: ByteBuffer = image.planes[0].buffer
                    buffer.rewind()
                    val bytes = ByteArray(buffer.capacity())
                    buffer.get(bytes)

                    val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)

                    // Crop bitmap to frame area
                    croppedImage = cropToFrame(bitmap)


                    // The ImageProxy is closed only after its bytes have been copied and decoded.
                    image.close()

                    // On a failed crop, the preview stays visible and no result screen appears, so
                    // the user can simply tap capture again.
                    if(croppedImage != null){
                        // Show only the cropped image
                        preview_view.visibility = View.GONE
                        overlay_layout.visibility = View.GONE
                        clToolbar.visibility = View.GONE
                        llFooter.visibility = View.GONE
                        llCapturedFooter.visibility = View.VISIBLE
                        captured_image_view.setImageBitmap(croppedImage)
                        captured_image_view.visibility = View.VISIBLE
                    }
                }

                override fun onError(exception: ImageCaptureException) {
                    // An exception without a message shows just ".".
                    Toast.makeText(baseContext, "${exception.message ?: ""}.", Toast.LENGTH_LONG).show()
                }
            })

    }


    /**
     * Rotates the decoded still when its orientation differs from the display's: on a 1080x2340
     * portrait screen, a 4000x3000 bitmap turns 90 degrees into 3000x4000. The frame view's
     * rectangle is then scaled from preview units to bitmap pixels.
     */
    private fun cropToFrame(bitmap: Bitmap): Bitmap? {
        val matrix = Matrix()
        val metrics = MiscUtils.getOrCreateDisplayMetrics(applicationContext)
        // Determine if we need to rotate
        if (metrics != null &&
            (metrics.widthPixels > metrics.heightPixels) != (bitmap.width > bitmap.height)
        ) {
            matrix.postRotate(90f)
        }

        // Create rotated bitmap
        val rotatedBitmap = Bitmap.createBitmap(
            bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true
        )

        // Preview height is derived from the width and the chosen ratio rather than measured: a
        // 1080-wide preview gives 1080 / 3 * 4 = 1440 for 4:3, or 1080 / 9 * 16 = 1920 for 16:9.
        val aspectRatioMode = getAspectRatioMode()
        val previewWidth = preview_view.width
        val previewHeight = if (aspectRatioMode == AspectRatio.RATIO_16_9)
            preview_view.width / 9 * 16 else
            preview_view.width / 3 * 4

        // Each axis gets its own scale factor; with 3000x4000 and 1080x1440, both come out near
        // 2.78.
        val scaleX = rotatedBitmap.width / previewWidth.toFloat()
        val scaleY = rotatedBitmap.height / previewHeight.toFloat()

        // The frame's x and y are offsets within its parent, and they are treated as preview
        // coordinates.
        val frameX = frame_view.x.roundToInt()
        val frameY = frame_view.y.roundToInt()

        // A frame at (60, 400) sized 960x600 with scale 2.78 maps to roughly (167, 1111) with a
        // size of 2667x1667 in the bitmap.
        val cropX = (frameX * scaleX).roundToInt()
        val cropY = (frameY * scaleY).roundToInt()
        val cropWidth = (frame_view.width * scaleX).roundToInt()
        val cropHeight = (frame_view.height * scaleY).roundToInt()

        // The crop is returned only when its right and bottom edges fit inside the rotated bitmap;
        // otherwise the result is null.
        return if (cropX + cropWidth <= rotatedBitmap.width && cropY + cropHeight <= rotatedBitmap.height) {
            Bitmap.createBitmap(rotatedBitmap, cropX, cropY, cropWidth, cropHeight)
        } else {
            null
        }
    }


    /**
     * Chooses 16:9 when the width-to-height ratio is below 9/16 (0.5625), so a 1080x2340 screen
     * (0.46) gets 16:9 and a 1080x1920 screen (exactly 0.5625) gets 4:3. Missing metrics give 0,
     * which means 16:9.
     */
    private fun getAspectRatioMode(): Int {
        val metrics = MiscUtils.getOrCreateDisplayMetrics(applicationContext)
        val screenAspectRatio = metrics?.let {
            it.widthPixels.toFloat() / it.heightPixels.toFloat()
        } ?: 0f
        return if (screenAspectRatio < 0.5625f) {
            AspectRatio.RATIO_16_9
        } else {
            AspectRatio.RATIO_4_3
        }
    }

    /**
     * Returns to live preview but keeps croppedImage; the next successful capture overwrites it.
     */
    private fun showCameraPreview() {
        preview_view.visibility = View.VISIBLE
        overlay_layout.visibility = View.VISIBLE
        clToolbar.visibility = View.VISIBLE
        llFooter.visibility = View.VISIBLE
        llCapturedFooter.visibility = View.GONE
        captured_image_view.visibility = View.GONE
    }

    /**
     * Finishes only when a crop exists and saving produced a Uri; otherwise the screen stays open
     * unchanged.
     */
    private fun finishWithCroppedImage() {
        if (croppedImage != null) {
            val imageUri = saveBitmapToUri(croppedImage!!)
            imageUri?.let {
                val resultIntent = Intent()
                resultIntent.putExtra("data", it)
                setResult(RESULT_OK, resultIntent)
                finish()
            }
        }
    }

    /**
     * When a compress size is set, size-based compression is tried first, and a null result falls
     * back to quality-based compression at imageQuality.
     */
    private fun saveBitmapToUri(bitmap: Bitmap): Uri? {
        return if(compressSize != null){
            BitmapUtils.compressToUriBySize(applicationContext, bitmap, compressSize!!, null) ?: BitmapUtils.compressToUriByQuality(applicationContext, bitmap, imageQuality)
        }else{
            BitmapUtils.compressToUriByQuality(applicationContext, bitmap, imageQuality)
        }
    }

    override fun handlePermission(permissionType: Permission.PermissionType) {
        TODO("Not yet implemented")
    }

    override fun onLocationDenied() {
        TODO("Not yet implemented")
    }


    /**
     * Builds a transparent, full-width, wrap-height base style with white 14-size single-line
     * text. applyButtonDefaults applies the layout defaults first, and setupButton then applies
     * the text defaults and the ButtonField's own values.
     */
    private fun styleButton(buttonField: ButtonField, button: Button) {
        val defaultProperties = DefaultProperties(
            width = DefaultDimension(type = DefaultDimensionType.MatchParent, value = null),
            height = DefaultDimension(type = DefaultDimensionType.WrapContent, value = null),
            _backgroundColor = "#00000000",
            _margin = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
            _padding = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
            _cornerRadius = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f),
            _borderColor = "#dddddd",
            _borderWidthDp = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)
        )
        val defaultTextProperties =
            DefaultTextProperties(textColor = "#ffffff", textSize = 14f, textAlign = 4, textMaxLine = 1)
        applyButtonDefaults(
            button,
            buttonField,
            null,
            defaultProperties,
            null,
            false
        )
        setupButton(button, buttonField, defaultTextProperties, 100f)
    }

}
