/*
 * Runs a foreground service that shows a custom notification and, when the current action asks for
 * it, runs a repeating timer whose ticks are sent to a bound client. onStartCommand reads the
 * static currentForegroundServiceAction and creates the channel. It then renders the action's
 * layout into a bitmap inside a RemoteViews and starts in the foreground. If that layout contains
 * an ImageView, the view is redrawn one second later and replaces the notification. Clients bind
 * through ServiceBinder to register the callback that gets timer events, and the companion object
 * holds state shared across service instances.
 */
package com.garnelor.functionalscreen

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import com.garnelor.functionalscreen.model.Action
import com.garnelor.functionalscreen.model.DefaultDimension
import com.garnelor.functionalscreen.model.DefaultDimensionType
import com.garnelor.functionalscreen.model.DefaultProperties
import com.garnelor.functionalscreen.model.ForegroundServiceAction
import com.garnelor.functionalscreen.model.LinearLayoutField
import com.garnelor.functionalscreen.model.TrackClickEvent
import com.garnelor.functionalscreen.model.Tracking
import com.garnelor.functionalscreen.modelview.listener.OnClickListener

import java.util.HashMap

/**
 * Foreground service qui gère les notifications et les timers
 */
class FunctionalForegroundService : Service() {
    val TAG = "ForegroundService"

    // ========== Providers & Lazy Resolvers ==========
    private val activityProviderLazy by lazy { resolveActivityProvider() }
    /**
     * Resolved on first access and then cached; reading it goes through activityProvider, which
     * throws IllegalStateException if the application does not implement
     * ForegroundServiceActivityProvider.
     */
    private val activityClassLazy by lazy { resolveActivityClass() }
    /**
     * The provider's getNotificationId value is used as the small icon resource in
     * buildNotification.
     */
    private val iconResLazy by lazy { resolveIconRes() }
    /**
     * Baseline styling passed to setupInputLayout when the notification layout is built: full
     * width, wrapped height, transparent background, and zero margins, padding, corner radii and
     * border widths.
     */
    private var defaultProperties: DefaultProperties = DefaultProperties(
        width = DefaultDimension(DefaultDimensionType.MatchParent, null),
        height = DefaultDimension(DefaultDimensionType.WrapContent, null),
        _backgroundColor = "#00000000",
        _margin = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
        _padding = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
        _cornerRadius = floatArrayOf(0f, 0f, 0f, 0f),
        _borderColor = "#dddddd",
        _borderWidthDp = floatArrayOf(0f, 0f, 0f, 0f)
    )

    /**
     * Every binding client gets one of these, and its only job is to store that client's callback
     * in the enclosing service, replacing any earlier one.
     */
    inner class ServiceBinder : Binder() {
        fun registerCallback(callback: ServiceCallback) {
            this@FunctionalForegroundService.callback = callback
        }
    }

    /**
     * Receives each timer tick with the id, form and params of the action that started the timer.
     */
    interface ServiceCallback {
        fun onFormEvent(id: String, form: String?, params: HashMap<String, Any>?)
    }

    /**
     * Each bind returns a new binder, but they all write to the same callback field.
     */
    override fun onBind(intent: Intent?): IBinder = ServiceBinder()

    /** Point d'entrée du service, déclenche la notification et les timers configurés */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Set before anything else, so code holding the companion reference can reach the running
        // service, for example to call stopTimerAndService.
        currentServiceInstance = this

        // Falls back to a default Notification when no action is set or the action has no
        // notification.
        val notificationConfig = getNotificationConfig()
        // The channel must exist before startForeground posts a notification on it.
        createChannel(notificationConfig)

        // Start foreground notification
        startForeground(notificationConfig.notificationId, createForegroundNotification(notificationConfig))

        // Timer setup
        val action = currentForegroundServiceAction
        // Any earlier timer is stopped first, so a repeat start restarts with the new interval
        // instead of leaving two timers running.
        if (action != null && action.repeat) {
            timerManager?.stopTimer()
            startRepeatingTimer(
                timeout = action.interval,
                id = action.id,
                form = action.form ?: "",
                params = action.params ?: HashMap()
            )
        } else {
            // With a missing or non-repeating action, no timer is left running.
            timerManager?.stopTimer()
        }

        // START_STICKY asks the system to recreate the service after it is killed, and
        // onStartCommand then rereads the static action.
        return START_STICKY
    }

    /**
     * When the last client unbinds, the timer stops and the service stops itself, so the service
     * lives only as long as it is bound.
     */
    override fun onUnbind(intent: Intent?): Boolean {
        // Stop timers
        timerManager?.stopTimer()
        stopSelf()
        return super.onUnbind(intent)
    }

    override fun onDestroy() {
        // Cancels the pending one-second notification refresh so it cannot run after the service
        // is gone.
        mainHandler?.removeCallbacksAndMessages(null)
        currentServiceInstance = null
        super.onDestroy()
    }

    /**
     * Stop path for callers holding currentServiceInstance; it stops the timer before calling
     * stopSelf.
     */
    fun stopTimerAndService() {
        timerManager?.stopTimer()
        stopSelf()
    }

    // ----------------- Private helpers -----------------

    /** Crée la notification foreground avec vue custom */
    @SuppressLint("LaunchActivityFromNotification")
    private fun createForegroundNotification(notification: ForegroundServiceAction.Notification): Notification {
        // Without a layout, the dynamic_content image is never set, and only the title, text and
        // icon from buildNotification are shown.
        val remoteViews = RemoteViews(packageName, R.layout.notification_layout_custom)
        if(notification.layout != null){
            createLayoutView(notification.layout!!).apply {
                // The view is never attached to a window, so it is measured with no constraints
                // and laid out at its own measured size. captureViewBitmap depends on the width
                // and height this produces.
                measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                layout(0, 0, measuredWidth, measuredHeight)
            }.also { view ->

                // Convertir la View en Bitmap
                val bitmap = captureViewBitmap(view)

                remoteViews.setImageViewBitmap(R.id.dynamic_content, bitmap)

                // Un Handler avec délai pour attendre que les ImageView soient chargées
                if (view is ViewGroup && hasImageView(view)) {
                    // Images may still be loading at the first capture, so a second render is
                    // scheduled one second later on the main thread. The handler is stored so
                    // onDestroy can cancel it.
                    mainHandler?.removeCallbacksAndMessages(null)
                    mainHandler = Handler(Looper.getMainLooper())

                    mainHandler?.postDelayed({
                        Log.d(TAG, "=========== updateNotificationLater")
                        // Posts under the same notification id, which replaces the foreground
                        // notification with the redrawn view.
                        showNotification(
                            channelId = notification.channelId,
                            notificationId = notification.notificationId,
                            layout = view as ViewGroup,
                            title = notification.contentTitle,
                            text = notification.contentText
                        )
                    }, 1000) // 1 s de délai pour le chargement de l'image
                }

            }
        }
        val contentIntent = createContentIntent()
        return buildNotification(
            channelId = notification.channelId,
            views = remoteViews,
            contentIntent = contentIntent,
            title = notification.contentTitle,
            text = notification.contentText
        )
    }

    /**
     * Returns the action's notification settings, or a default-built Notification when either the
     * action or its notification is null.
     */
    private fun getNotificationConfig(): ForegroundServiceAction.Notification {
        val action = currentForegroundServiceAction ?: run {
            return ForegroundServiceAction.Notification()
        }
        return action.notification ?: ForegroundServiceAction.Notification()
    }

    /** Construit l'objet Notification avec RemoteViews personnalisé */
    private fun buildNotification(
        channelId: String,
        views: RemoteViews,
        contentIntent: PendingIntent,
        title: String?,
        text: String?
    ): Notification = NotificationCompat.Builder(this, channelId)
        .setSmallIcon(iconRes)
        .setContentTitle(title)
        .setContentText(text)
        .setStyle(NotificationCompat.DecoratedCustomViewStyle())
        .setCustomContentView(views)
        .setContentIntent(contentIntent)
        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
        .build()

    /**
     * The current time is the request code, so each notification gets its own PendingIntent rather
     * than overwriting the extras of an earlier one.
     */
    private fun createContentIntent(): PendingIntent = PendingIntent.getActivity(
        this,
        (System.currentTimeMillis()).toInt(), // requestCode unique
        createActivityIntent(),
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )

    /**
     * NEW_TASK is needed to start an activity from a non-activity context, and REORDER_TO_FRONT
     * brings an existing instance of the activity forward instead of stacking a new one.
     */
    private fun createActivityIntent(): Intent = Intent(this, activityClass).apply {
        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
    }

    /** Lance un timer répétitif et envoie les événements de formulaire via callback */
    private fun startRepeatingTimer(timeout: Double, id: String,form: String,  params: HashMap<String, Any>) {
        // The new manager is stored in the companion object before it starts, so later stopTimer
        // calls reach it. Each tick forwards the id, form and params to whichever callback is
        // registered at that moment and is dropped if there is none.
        TimerManager().also { timerManager = it }.startTimer(timeout, form) {
            Log.d(TAG, "Timer submit - form: $form")
            callback?.onFormEvent(id, form, params)
        }
    }

    /** Crée un canal de notification (Android O et supérieur) */
    private fun createChannel(config: ForegroundServiceAction.Notification) {
        // Recreating a channel with an existing id does not change its importance, so a different
        // importance needs a different channelId.
        val channel = NotificationChannel(
            config.channelId,
            config.channelName,
            config.importance
        )
        (getSystemService(NotificationManager::class.java)).createNotificationChannel(channel)
    }

    // =============== Helper Methods ================

    /** Helpers pour résoudre les providers et propriétés */
    private fun resolveActivityProvider(): ForegroundServiceActivityProvider =
        (application as? ForegroundServiceActivityProvider)
            ?: throw IllegalStateException("Application must implement ForegroundServiceActivityProvider")

    private fun resolveActivityClass(): Class<out Activity> =
        activityProvider.getActivityClass()

    private fun resolveIconRes(): Int =
        activityProvider.getNotificationId()

    /**
     * These getters go through the lazy fields, so each value is resolved once; activityClass and
     * iconRes both trigger the provider check on first use.
     */
    private val activityProvider: ForegroundServiceActivityProvider get() = activityProviderLazy
    private val activityClass: Class<out Activity> get() = activityClassLazy
    private val iconRes: Int get() = iconResLazy

    /**
     * State shared by every service instance and set from outside; currentForegroundServiceAction
     * drives onStartCommand and must be assigned before the service starts.
     */
    companion object {
        const val DEFAULT_CHANNEL_ID: String = "FUNCTIONAL_SCREEN_CHANNEL_ID"
        const val DEFAULT_CHANNEL_NAME = "Channel name"
        const val DEFAULT_NOTIFICATION_ID: Int = 999

        @JvmField
        var currentForegroundServiceAction: ForegroundServiceAction? = null
        @JvmField
        var currentServiceInstance: FunctionalForegroundService? = null
        /**
         * Static, so a timer started by one instance can still be stopped by a later
         * onStartCommand, onUnbind or stopTimerAndService.
         */
        @JvmField
        var timerManager: TimerManager? = null
    }

    /**
     * Set only through ServiceBinder; until a client binds it stays null, and timer ticks are
     * ignored.
     */
    private var callback: FunctionalForegroundService.ServiceCallback? = null


    /**
     * Rebuilds the whole notification from the layout's current drawing and posts it with notify.
     * Passing the foreground notification id replaces that notification in place.
     */
    fun showNotification(
        channelId: String,
        notificationId: Int,
        layout: ViewGroup,
        title: String?,
        text: String?
    ) {
        // layout XML custom pour la notification
        val remoteViews = RemoteViews(this.packageName, R.layout.notification_layout_custom).apply {
            // Convertir la View en Bitmap
            val bitmap = captureViewBitmap(layout)
            setImageViewBitmap(R.id.dynamic_content, bitmap)
        }

        // Création du PendingIntent qui lance l'activité
        val pendingIntent = createContentIntent()

        // Construction de la Notification
        val notification = buildNotification(channelId, remoteViews, pendingIntent, title, text)

        // Affichage de la notification
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify(notificationId, notification)
    }

    // Fonction récursive pour vérifier la présence d'un ImageView
    fun hasImageView(viewGroup: ViewGroup): Boolean {
        // Depth-first search that returns on the first ImageView found at any depth; a group with
        // no children yields false.
        for (i in 0 until viewGroup.childCount) {
            val child = viewGroup.getChildAt(i)
            if (child is ImageView) {
                return true
            }
            if (child is ViewGroup && hasImageView(child)) {
                return true
            }
        }
        return false
    }

    /**
     * Assigned only when a delayed refresh is scheduled; otherwise it stays null, and the cancel
     * in onDestroy is skipped.
     */
    private var mainHandler: Handler? = null
    // Fonction utilitaire pour convertir une View en Bitmap
    fun captureViewBitmap(view: View): Bitmap {
        // The bitmap takes the view's current laid-out size. For example, a 300 by 120 view gives
        // a 300 by 120 ARGB_8888 bitmap of 300 × 120 × 4 = 144,000 bytes.
        val capturedBitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(capturedBitmap)
        view.draw(canvas)
        return capturedBitmap
    }

    /**
     * Wraps the single layout field in a vertical, full-width container and fills it through
     * setupInputLayout on a white background. Clicks inside the built views are only logged.
     */
    fun createLayoutView(layoutField: LinearLayoutField): View {
        val pageLinearLayout = LinearLayout(this).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            orientation = LinearLayout.VERTICAL
        }
        pageLinearLayout.setupInputLayout(
            arrayListOf(layoutField),
            "VERTICAL",
            "#ffffff",
            defaultProperties,
            object : OnClickListener {
                override fun onClick(
                    id: String,
                    action: Action,
                    trackEvent: TrackClickEvent?,
                    trackContent: Tracking?
                ) {
                    Log.d(TAG, "onClick: $id")
                }

            }
        )
        return pageLinearLayout
    }
}
