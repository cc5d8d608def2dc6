/*
 * Runs a selfie capture screen that streams the camera into a preview, checks sampled analysis
 * frames with an ML Kit face detector, and only enables the shutter once a face passes the
 * position check. Analysis frames and still captures both go through detectFaceInImage and
 * processFaces, told apart by the isLarge flag. Analysis frames only toggle the on-screen state. A
 * still capture is cropped to the frame overlay and shown for review. Confirming saves the crop to
 * a Uri and returns it in the result intent under "data"; closing returns RESULT_CANCELED.
 */
package com.garnelor.functionalscreen.takeimagewithframe

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.YuvImage
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.camera.core.AspectRatio
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetector
import com.google.mlkit.vision.face.FaceDetectorOptions
import com.garnelor.functionalscreen.R
import com.garnelor.functionalscreen.SDUHelper
import com.garnelor.functionalscreen.applyButtonProperties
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
import com.garnelor.functionalscreen.model.Row
import com.garnelor.functionalscreen.modelview.listener.CameraType
import com.garnelor.functionalscreen.setupButton
import com.garnelor.functionalscreen.util.BitmapUtils
import com.garnelor.functionalscreen.utils.MiscUtils
import java.io.ByteArrayOutputStream
import java.util.concurrent.ExecutionException
import org.apache.commons.collections4.queue.CircularFifoQueue
import kotlin.math.roundToInt

/**
 * Reads its settings from intent extras in onCreate, then binds the camera asynchronously. From
 * then on every callback runs on the main executor, so the fields below are only touched from the
 * main thread.
 */
class TakeSelfieImageActivity : BaseActivity() {

    private lateinit var img_switch_camera: ImageView
    private lateinit var ivClose: ImageView
    private lateinit var tvDescriptionTitle: TextView
    private lateinit var tvDescriptionBody: TextView
    private lateinit var llCapturedFooter: LinearLayout
    private lateinit var llFooter: LinearLayout
    private lateinit var btnFirst: Button
    private lateinit var btnSecond: Button
    private lateinit var img_camera_capture: ImageView
    private lateinit var preview_view: PreviewView
    private lateinit var img_frame_view: ImageView
    private lateinit var overlay_layout: ConstraintLayout
    private lateinit var clToolbar: ConstraintLayout

    private lateinit var captured_image_view: ImageView
    private lateinit var frame_view: ImageView

    /**
     * JPEG quality for saveBitmapToUri, used when no compressSize is set or size compression
     * yields no Uri.
     */
    private var imageQuality: Int = 100
    /**
     * Null unless the "compressSize" extra is present and not -1; when set, saving tries
     * size-based compression first.
     */
    private var compressSize: Int? = null
    private var selfieCameraType: String = CameraType.getTypeString(CameraType.selfie_front)
    private var sizeLimit: Int? = null
    private var screenName: String? = null
    private var rowId: String? = null
    /**
     * Button styles come from the photo preview settings of the calling row; they stay null when
     * that row cannot be found.
     */
    private var retakeButton: ButtonField? = null
    private var confirmButton: ButtonField? = null
    private var buttonPosition: String = ""

    private lateinit var cameraProvider: ProcessCameraProvider
    private lateinit var preview: Preview
    private lateinit var imageCapture: ImageCapture
    private lateinit var imageAnalysis: ImageAnalysis
    private lateinit var cameraSelector: CameraSelector
    /**
     * Set on each bind. Nothing here reads it back.
     */
    private var camera: Camera? = null

    private lateinit var faceDetector: FaceDetector
    /**
     * Never reassigned in this class, so cropToFrame always receives 0 as its rotation.
     */
    private var bitmapImageRotation: Int = 0

    /**
     * With 2 per second, the analyzer keeps at most one frame every 1000 / 2 = 500 ms and closes
     * the rest.
     */
    private val detectionFps = 2 // Number of detection analyses per second
    private var lastDetectTimestamp = 0L
    /**
     * Capacity 1: adding a result evicts the previous one, so the queue holds only the newest
     * position check.
     */
    private val detectResultsQueue = CircularFifoQueue<Boolean>(1)

    /**
     * Holds the latest crop from a still capture until the user confirms it or a later capture
     * replaces it.
     */
    private var croppedImage: Bitmap? = null

    private val descriptionTitleDetected = "Face detected"
    private val descriptionBodyDetected = "Keep your face in the designated area"
    private val descriptionTitleNotDetected = "Take a selfie"
    private val descriptionBodyNotDetected = "No face detected, keep your face in the designated area."


    /** The guidance texts are shown before either face state writes into them. */
    private fun prepareUiUpdate() {
        tvDescriptionTitle.visibility = View.VISIBLE
        tvDescriptionBody.visibility = View.VISIBLE
    }

    /**
     * A face passes when its box lies inside the image and spans at least a fifth of the image's
     * width; otherwise the message says what to change.
     */
    private fun checkFacePosition(face: Face, bounds: Rect): Pair<Boolean, String> {
        val box = face.boundingBox
        return when {
            !bounds.contains(box) -> Pair(false, "Keep your whole face inside the frame")
            box.width() < bounds.width() / 5 -> Pair(false, "Move closer to the camera")
            else -> Pair(true, "")
        }
    }

    /**
     * Restores the camera view for a retake. The analyzer stays bound throughout, so detection
     * resumes without rebinding.
     */
    private fun showLivePreview() {
        preview_view.visibility = View.VISIBLE
        overlay_layout.visibility = View.VISIBLE
        clToolbar.visibility = View.VISIBLE
        llFooter.visibility = View.VISIBLE
        llCapturedFooter.visibility = View.GONE
        captured_image_view.visibility = View.GONE
    }

    /**
     * Hides the live camera UI and shows the crop with the confirm and retake footer.
     */
    private fun showCapturedImage(bitmap: Bitmap) {
        preview_view.visibility = View.GONE
        overlay_layout.visibility = View.GONE
        clToolbar.visibility = View.GONE
        llFooter.visibility = View.GONE
        llCapturedFooter.visibility = View.VISIBLE
        captured_image_view.setImageBitmap(bitmap)
        captured_image_view.visibility = View.VISIBLE
    }

    /**
     * Size compression wins when compressSize is set and it returns a Uri. Otherwise, or when that
     * call returns null, the bitmap is compressed by imageQuality. The result is null only if that
     * fallback also fails.
     */
    private fun saveBitmapToUri(bitmap: Bitmap): Uri? {
        compressSize?.let {
            val uri = BitmapUtils.compressToUriBySize(applicationContext, bitmap, it, null)
            if (uri != null) {
                return uri
            }
        }
        return BitmapUtils.compressToUriByQuality(applicationContext, bitmap, imageQuality)
    }

    /**
     * The shutter is enabled only here, so a still capture can start only after an analysis frame
     * has passed the position check.
     */
    private fun showFaceDetected() {
        prepareUiUpdate()
        img_camera_capture.isEnabled = true
        img_frame_view.isSelected = true
        tvDescriptionTitle.text = descriptionTitleDetected
        tvDescriptionBody.text = descriptionBodyDetected
    }

    /**
     * Disables the shutter again, so a face that leaves the frame blocks capture until the next
     * passing frame.
     */
    private fun showFaceNotDetected() {
        prepareUiUpdate()
        img_camera_capture.isEnabled = false
        img_frame_view.isSelected = false
        tvDescriptionTitle.text = descriptionTitleNotDetected
        tvDescriptionBody.text = descriptionBodyNotDetected
    }

    /**
     * The provider future completes asynchronously. The listener runs on the main executor because
     * bindUseCases touches views and binds to this lifecycle. A failed future is only printed,
     * which leaves cameraProvider uninitialized.
     */
    private fun startCameraProvider() {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(applicationContext)
        cameraProviderFuture.addListener(
            {
                try {
                    cameraProvider = cameraProviderFuture.get()
                    bindUseCases(cameraProvider)
                } catch (e: ExecutionException) {
                    e.printStackTrace()
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            },
            ContextCompat.getMainExecutor(applicationContext)
        )
    }

    /**
     * Passes the row's ButtonField with a transparent, zero-margin, zero-padding default look and
     * white bold 14-size text to the shared button helpers.
     */
    private fun styleButton(field: ButtonField, button: Button) {
        button.applyButtonProperties(
            field,
            null,
            DefaultProperties(
                width = DefaultDimension(DefaultDimensionType.MatchParent, null),
                height = DefaultDimension(DefaultDimensionType.WrapContent, null),
                _backgroundColor = "#00000000",
                _margin = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                _padding = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                _cornerRadius = floatArrayOf(0f, 0f, 0f, 0f),
                _borderColor = "#dddddd",
                _borderWidthDp = floatArrayOf(0f, 0f, 0f, 0f)
            ),
            null
        )
        button.setupButton(
            field,
            DefaultTextProperties(
                textColor = "#ffffff",
                textSize = 14f,
                textAlign = 4,
                textMaxLine = 1
            ),
            100f
        )
    }

    /**
     * An empty queue counts as positive. Because capacity is 1, in practice this reports whether
     * the latest added check passed.
     */
    private fun allDetectionsPositive(): Boolean {
        return detectResultsQueue.isEmpty() || detectResultsQueue.all { it }
    }

    /**
     * Relies on cameraProvider, imageCapture and imageAnalysis set by bindUseCases. The switch
     * button calls it only once the provider is ready.
     */
    private fun switchCamera() {
        // Determine the new camera selector
        cameraSelector = if (cameraSelector == CameraSelector.DEFAULT_BACK_CAMERA) {
            CameraSelector.DEFAULT_FRONT_CAMERA
        } else {
            CameraSelector.DEFAULT_BACK_CAMERA
        }

        // Unbind all use cases from the lifecycle
        cameraProvider.unbindAll()

        // Rebind use cases with the new camera selector
        camera = cameraProvider.bindToLifecycle(
            this,
            cameraSelector,
            imageCapture,
            imageAnalysis,
            preview
        )
    }

    /**
     * Captures into memory rather than to a file. The ImageProxy goes through the same detection
     * path as analysis frames, with isLarge set to true.
     */
    private fun takePicture() {
        imageCapture.takePicture(
            ContextCompat.getMainExecutor(this),
            object : ImageCapture.OnImageCapturedCallback() {
                override fun onCaptureSuccess(image: ImageProxy) {
                    // The capture's rotation is handed to ML Kit so face coordinates match the
                    // upright image.
                    val rotationDegrees = image.imageInfo.rotationDegrees
                    handleCapturedImage(image, true, rotationDegrees)
                }

                override fun onError(exception: ImageCaptureException) {
                    // The message falls back to an empty string, so an error without a message
                    // shows just ".".
                    Toast.makeText(
                        baseContext,
                        "${exception.message ?: ""}.",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        )
    }

    /**
     * Single entry point for both frame sources. isLarge is true for still captures and false for
     * throttled analysis frames.
     */
    private fun handleCapturedImage(image: ImageProxy, isLarge: Boolean, rotationDegrees: Int) {
        detectFaceInImage(image, isLarge, rotationDegrees)
    }

    private fun bindUseCases(cameraProvider: ProcessCameraProvider) {
        // Maps the configured type to a lens: selfie_back picks the back camera, while
        // selfie_front, selfie_both or any other value picks the front camera.
        val cameraType = CameraType.fromTypeString(selfieCameraType)
        cameraSelector =
            when (cameraType) {
                CameraType.selfie_back -> CameraSelector.DEFAULT_BACK_CAMERA
                else -> CameraSelector.DEFAULT_FRONT_CAMERA
            }
        // Capture and preview share one target ratio. cropToFrame recomputes the same ratio to
        // infer the preview's content height.
        val aspectRatio: Int = computeAspectRatio()
        imageCapture = ImageCapture.Builder()
            .setTargetAspectRatio(aspectRatio)
            .build()
        preview = Preview.Builder()
            .setTargetAspectRatio(aspectRatio)
            .build()

        // Set up Preview
        preview.setSurfaceProvider(preview_view.surfaceProvider)

        // Set up Image Analysis
        imageAnalysis = ImageAnalysis.Builder()
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            .build()
            .apply {
                setAnalyzer(
                    ContextCompat.getMainExecutor(this@TakeSelfieImageActivity),
                    { image ->
                        val currentTimeMs = System.currentTimeMillis()
                        // Example: with the last detection at t=1000 ms, a frame at t=1300 is
                        // closed unprocessed (300 < 500), while one at t=1500 is analysed and
                        // becomes the new timestamp.
                        if(currentTimeMs - lastDetectTimestamp < 1000 / detectionFps) {
                            image.close()
                        } else {
                            lastDetectTimestamp = currentTimeMs
                            handleCapturedImage(image, false, image.imageInfo.rotationDegrees)
                        }
                    }
                )
            }

        // Select custom camera position and bind to lifecycle
        camera = cameraProvider.bindToLifecycle(
            this,
            cameraSelector,
            imageCapture,
            imageAnalysis,
            preview
        )
    }

    override fun handlePermission(permissionType: Permission.PermissionType) {
        TODO("Not yet implemented")
    }

    override fun onLocationDenied() {
        TODO("Not yet implemented")
    }

    /**
     * Only a crop that was made and saved sets RESULT_OK and finishes. A missing crop or a null
     * Uri leaves the activity open and shows a toast instead.
     */
    private fun returnCroppedImage() {
        val bitmap = croppedImage
        if (bitmap != null) {
            val imageUri = saveBitmapToUri(bitmap)
            if (imageUri != null) {
                val returnIntent = Intent()
                returnIntent.putExtra("data", imageUri)
                setResult(RESULT_OK, returnIntent)
                finish()
                return
            }
        }
        Toast.makeText(
            baseContext,
            "Unable to detect face",
            Toast.LENGTH_LONG
        ).show()
    }

    /**
     * Maps the frame overlay's on-screen box into bitmap pixels and cuts that region out. Returns
     * null when the box would run past the bitmap's right or bottom edge.
     */
    private fun cropToFrame(bitmap: Bitmap, rotation: Int): Bitmap? {
        // Rotate to match device orientation
        val displayMetrics = MiscUtils.getOrCreateDisplayMetrics(applicationContext)
        // True when the display is taller than it is wide; the next line applies the same test to
        // the bitmap.
        val deviceLandscape = displayMetrics.widthPixels < displayMetrics.heightPixels
        val mlKitLandscape = bitmap.width < bitmap.height
        // Rotates only when display and bitmap disagree in shape. Example: a 1080x2400 display
        // gives true and a 1920x1080 bitmap gives false, so the bitmap is turned by the given
        // rotation.
        val rotateImage = deviceLandscape != mlKitLandscape

        val matrix = Matrix().apply {
            if (rotateImage) {
                postRotate(rotation.toFloat())
            }
        }

        val bitmapDisplay: Bitmap = Bitmap.createBitmap(
            bitmap,
            0,
            0,
            bitmap.width,
            bitmap.height,
            matrix,
            true
        )
        val aspectRatio: Int = computeAspectRatio()
        val previewWidth: Int = preview_view.width
        // The preview height is derived from its width and the chosen ratio, not read from the
        // view. With integer division, a width of 1080 at 16:9 gives 1080 / 9 * 16 = 1920, and a
        // width of 1000 gives 111 * 16 = 1776.
        val previewHeight: Int =
            if (aspectRatio == AspectRatio.RATIO_16_9) {
                preview_view.width / 9 * 16
            } else {
                preview_view.width / 3 * 4
            }

        // Example: a 720x1280 bitmap against a 1080x1920 preview gives scaleX and scaleY of about
        // 0.667.
        val scaleX: Float = bitmapDisplay.width.toFloat() / previewWidth
        val scaleY: Float = bitmapDisplay.height.toFloat() / previewHeight

        // With that scale, a frame at x=90, y=300 sized 900x900 maps to left 60, top 200, width
        // 600, length 600. The check then passes, since 660 ≤ 720 and 800 ≤ 1280.
        val left: Int = (frame_view.x.roundToInt() * scaleX).roundToInt()
        val top: Int = (frame_view.y.roundToInt() * scaleY).roundToInt()
        val width: Int = (frame_view.width * scaleX).roundToInt()
        val length: Int = (frame_view.height * scaleY).roundToInt()

        if (left + width > bitmapDisplay.width || top + length > bitmapDisplay.height) {
            return null
        }

        return Bitmap.createBitmap(
            bitmapDisplay,
            left,
            top,
            width,
            length
        )
    }

    /**
     * Example: a 1080x2400 screen gives 0.45 and picks RATIO_16_9, while a 1200x1600 screen gives
     * 0.75 and picks RATIO_4_3. Missing metrics count as 0, which also picks 16:9.
     */
    private fun computeAspectRatio(): Int {
        val displayMetrics: DisplayMetrics? = MiscUtils.getOrCreateDisplayMetrics(applicationContext)
        val actualRatio = displayMetrics?.let { it.widthPixels.toFloat() / it.heightPixels } ?: 0f

        // Screens narrower than 9:16 use the 16:9 camera ratio
        return if (actualRatio < 0.5625f) {
            AspectRatio.RATIO_16_9
        } else {
            AspectRatio.RATIO_4_3
        }
    }

    /**
     * Packs the three planes as Y, then V, then U into one NV21 byte array, encodes it to JPEG at
     * quality 100, and decodes that back into a Bitmap. Each plane is copied by its remaining byte
     * count.
     */
    fun ImageProxy.imageProxyToBitmap(): Bitmap? {
        val yBuffer = planes[0].buffer
        val uBuffer = planes[1].buffer
        val vBuffer = planes[2].buffer

        val ySize = yBuffer.remaining()
        val uSize = uBuffer.remaining()
        val vSize = vBuffer.remaining()

        val nv21 = ByteArray(ySize + uSize + vSize)
        yBuffer.get(nv21, 0, ySize)
        vBuffer.get(nv21, ySize, vSize)
        uBuffer.get(nv21, ySize + vSize, uSize)

        val yuvImage = YuvImage(nv21, ImageFormat.NV21, width, height, null)
        val out = ByteArrayOutputStream()
        yuvImage.compressToJpeg(
            Rect(0, 0, yuvImage.width, yuvImage.height), 100, out
        )
        val imageBytes = out.toByteArray()
        return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
    }

    /**
     * The opt-in suppression covers ImageProxy.image, which is needed to build an InputImage from
     * the camera's media image.
     */
    @SuppressLint("UnsafeOptInUsageError")
    private fun detectFaceInImage(image: ImageProxy, isLarge: Boolean, rotationDegrees: Int) {
        // Each branch closes the ImageProxy exactly once: after processing on success, in
        // onDetectionError on failure, or at once when there is no media image. It stays open
        // while the detector reads it.
        val mediaImage = image.image
        if (mediaImage != null) {
            val inputImage = InputImage.fromMediaImage(mediaImage, rotationDegrees)
            faceDetector
                .process(inputImage)
                .addOnSuccessListener { faces ->
                    processFaces(inputImage, faces, isLarge)
                    image.close()
                }
                .addOnFailureListener { e ->
                    onDetectionError(image, e)
                }
        } else {
            image.close()
        }
    }

    /**
     * Closing comes first so the analyzer is freed even though the toast follows. The message can
     * read "null" when the exception has none.
     */
    private fun onDetectionError(image: ImageProxy, e: Exception) {
        image.close()
        Toast.makeText(
            baseContext,
            "Error detecting face: ${e.message}",
            Toast.LENGTH_LONG
        ).show()
    }

    /**
     * Each face's position check is pushed into the one-slot queue. The first face that leaves the
     * queue positive is used and ends the method. Otherwise the message of the last failing face
     * is kept.
     */
    private fun processFaces(image: InputImage, faces: List<Face>, isLarge: Boolean) {
        val inputImageWidth = image.width
        val inputImageHeight = image.height
        var message = ""
        if (faces.isNotEmpty()) {
            for (face in faces) {
                // The bounds passed are the whole input image, from 0,0 to its width and height.
                val check = checkFacePosition(face, Rect(0, 0, inputImageWidth, inputImageHeight))
                detectResultsQueue.add(check.first)
                if (allDetectionsPositive()) {
                    handleDetectionResult(image, isLarge)
                    return
                }
                message = check.second
            }
            // A still capture reports the failure message as a toast. An analysis frame, or a
            // still capture whose last message is empty, falls back to the not-detected UI state.
            if (isLarge && message.isNotEmpty()) {
                Toast.makeText(baseContext, message, Toast.LENGTH_LONG).show()
            } else {
                showFaceNotDetected()
            }
        } else {
            // With no faces the queue is left unchanged, so an earlier positive result still
            // stands for later frames.
            if (isLarge) {
                Toast.makeText(
                    baseContext,
                    "No face detected",
                    Toast.LENGTH_LONG
                ).show()
            } else {
                showFaceNotDetected()
            }
        }
    }

    /**
     * For an analysis frame this only enables capture. For a still capture it crops the
     * InputImage's own bitmap; when that bitmap is null nothing is shown and croppedImage keeps
     * its earlier value.
     */
    private fun handleDetectionResult(image: InputImage, isLarge: Boolean) {
        if (isLarge) {
            val bitmap = image.bitmapInternal
            if (bitmap != null) {
                // Replaces any earlier crop, so confirm always returns the crop shown last. A null
                // crop makes confirm show its toast instead of returning.
                croppedImage = cropToFrame(bitmap, bitmapImageRotation)
                croppedImage?.let {
                    showCapturedImage(it)
                } ?: run {
                    Toast.makeText(
                        baseContext,
                        "croppedImage is null",
                        Toast.LENGTH_LONG
                    ).show()
                }
            } else {
                return
            }
        } else {
            showFaceDetected()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Views must be bound before the intent handling below, which styles buttons and sets
        // texts on them.
        setContentView(R.layout.activity_take_selfie_image)

        img_switch_camera = findViewById(R.id.img_switch_camera)
        ivClose = findViewById(R.id.ivClose)
        tvDescriptionTitle = findViewById(R.id.tvDescriptionTitle)
        tvDescriptionBody = findViewById(R.id.tvDescriptionBody)
        llCapturedFooter = findViewById(R.id.llCapturedFooter)
        btnFirst = findViewById(R.id.btnFirst)
        btnSecond = findViewById(R.id.btnSecond)
        img_camera_capture = findViewById(R.id.img_camera_capture)
        preview_view = findViewById(R.id.preview_view)
        img_frame_view = findViewById(R.id.img_frame_view)
        overlay_layout = findViewById(R.id.overlay_layout)
        clToolbar = findViewById(R.id.clToolbar)
        llFooter = findViewById(R.id.llFooter)
        captured_image_view = findViewById(R.id.captured_image_view)
        frame_view = findViewById(R.id.frame_view)

        // Face Detector Options
        val highAccuracyOpts =  FaceDetectorOptions.Builder()
            .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_ACCURATE)
            .setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_ALL)
            .setContourMode(FaceDetectorOptions.CONTOUR_MODE_ALL)
            .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_ALL)
            .build()
        // The detector uses accurate mode with all landmarks, contours and classifications, and
        // serves both analysis frames and still captures.
        faceDetector = FaceDetection.getClient(highAccuracyOpts)

        intent?.let { intent ->
            imageQuality = intent.getIntExtra("imageQuality", 100)
            compressSize = if (intent.hasExtra("compressSize")) {
                // -1 doubles as the "no value" marker, so an explicit -1 extra is treated like an
                // absent one.
                intent.getIntExtra("compressSize", -1).takeIf { it != -1 }
            } else {
                null
            }
            selfieCameraType = intent.getStringExtra("selfieCameraType") ?: CameraType.getTypeString(CameraType.selfie_front)
            sizeLimit = intent.getIntExtra("sizeLimit", 0)
            // The screen-name extra key is all lowercase, unlike the other keys.
            screenName = intent.getStringExtra("screenname")
            rowId = intent.getStringExtra("rowId")
        }

        // A sizeLimit of 0 (the default when the extra is absent) is stored as null.
        if (sizeLimit == 0) {
            sizeLimit = null
        }

        // The row lookup runs only when both strings are non-empty, which is what makes the !!
        // below hold.
        if (!(screenName.isNullOrEmpty() || rowId.isNullOrEmpty())) {
            val row: Row? = SDUHelper.getImageInputRowViewModel(screenName!!, rowId!!)?.row
            if (row is ImageInputRow) {
                retakeButton = row.photoPreviewButtons?.retakeButton
                confirmButton = row.photoPreviewButtons?.confirmButton
                buttonPosition = row.photoPreviewButtons?.buttonPosition ?: ""
            } else if (row is ImagesInputRow) {
                retakeButton = row.photoPreviewButtons?.retakeButton
                confirmButton = row.photoPreviewButtons?.confirmButton
                buttonPosition = row.photoPreviewButtons?.buttonPosition ?: ""
            }
        }

        // The switch button is made visible only for selfie_both; any other type keeps the
        // layout's own visibility.
        if (CameraType.fromTypeString(selfieCameraType) == CameraType.selfie_both) {
            img_switch_camera.visibility = View.VISIBLE
        }

        ivClose.setOnClickListener {
            setResult(RESULT_CANCELED)
            finish()
        }

        tvDescriptionTitle.text = descriptionTitleNotDetected
        tvDescriptionBody.text = descriptionBodyNotDetected

        if (retakeButton != null && confirmButton != null && buttonPosition.isNotEmpty()) {
            // VERTICAL puts confirm in btnFirst and retake in btnSecond. Every other position puts
            // retake first and confirm second, which is also the unstyled default below.
            if (buttonPosition == PhotoPreviewButtons.ButtonPosition.VERTICAL.value) {
                llCapturedFooter.orientation = LinearLayout.VERTICAL
                styleButton(confirmButton!!, btnFirst)
                styleButton(retakeButton!!, btnSecond)
                btnFirst.setOnClickListener { returnCroppedImage() }
                btnSecond.setOnClickListener { showLivePreview() }
            } else {
                llCapturedFooter.orientation = LinearLayout.HORIZONTAL
                styleButton(retakeButton!!, btnFirst)
                styleButton(confirmButton!!, btnSecond)
                btnFirst.setOnClickListener { showLivePreview() }
                btnSecond.setOnClickListener { returnCroppedImage() }
            }
        } else {
            btnFirst.setOnClickListener { showLivePreview() }
            btnSecond.setOnClickListener { returnCroppedImage() }
        }

        // Camera binding finishes later on the main executor, so the switch button can be pressed
        // before cameraProvider exists.
        startCameraProvider()

        // The shutter starts disabled and is enabled only by showFaceDetected after a passing
        // analysis frame.
        img_camera_capture.isEnabled = false
        img_camera_capture.setOnClickListener {
            val myAnim = AnimationUtils.loadAnimation(applicationContext, R.anim.capture)
            img_camera_capture.startAnimation(myAnim)
            takePicture()
        }

        img_switch_camera.setOnClickListener {
            val myAnim = AnimationUtils.loadAnimation(applicationContext, R.anim.capture)
            img_switch_camera.startAnimation(myAnim)
            if (::cameraProvider.isInitialized) {
                switchCamera()
            }
        }

    }

    override fun onDestroy() {
        if (::faceDetector.isInitialized) {
            faceDetector.close()
        }
        super.onDestroy()
    }

}
