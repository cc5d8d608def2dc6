/*
 * The app's host for a server-driven screen: reads the SDU name and bot id the functionalscreen
 * deeplink or the app passes, shows the app's screen fragment for the requested screen, asks for
 * the runtime permissions a screen's action needs, and hands actions that arrive by push to the
 * screen on top. Started by the openurl deeplink (a "url" extra), it shows that page in the
 * library's in-app web view instead.
 */
package com.garnelor.manjago.functionalscreen

import android.Manifest
import android.os.Build
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import com.garnelor.functionalscreen.FunctionalScreenActivity
import com.garnelor.functionalscreen.FunctionalScreenFragment
import com.garnelor.functionalscreen.SettingVariables
import com.garnelor.functionalscreen.model.Action
import com.garnelor.functionalscreen.model.AnimationType
import com.garnelor.functionalscreen.model.Permission
import com.garnelor.functionalscreen.model.ReturnFromWeb
import com.garnelor.functionalscreen.view.WebViewFragment
import com.garnelor.functionalscreen.viewmodel.ViewModelWebDeeplink
import com.garnelor.manjago.MainApplication
import com.garnelor.manjago.R
import com.garnelor.manjago.functionalscreen.model.ReturnInputsData
import com.garnelor.manjago.service.FcmDataCallback

const val ARG_FUNCTIONAL_SCREEN_BOT_ID = "botId"
const val ARG_FUNCTIONAL_SCREEN_SDU_NAME = "sduName"
/** The page the openurl deeplink opens. */
const val ARG_URL = "url"
const val KUMPOOL_BOT_ID = "ae7cd5a73a413f78faa47528d05bbfd890af3942"

class MyFunctionalScreenActivity : FunctionalScreenActivity(), FcmDataCallback, MyFunctionalScreenFragment.Listener {

    var sduName: String = ""
        private set
    var botId: String = ""
        private set

    override fun initLayout() {
        // The screens' phone verification signs in on a Firebase app of its own, made from the
        // app's Firebase settings.
        if (SettingVariables.firebaseAppId.isEmpty()) {
            SettingVariables.firebaseAppKey = "functional-screen"
            SettingVariables.firebaseAppId = getString(R.string.firebase_application_id)
            SettingVariables.firebaseApiKey = MainApplication.getGoogleApiKey()
        }
        setContentView(R.layout.activity_my_functional_screen)
        // The screen's title, back and action icons show in this bar.
        setSupportActionBar(findViewById(R.id.functional_screen_toolbar))
    }

    override fun setupContent() {
        sduName = intent?.getStringExtra(ARG_FUNCTIONAL_SCREEN_SDU_NAME) ?: ""
        botId = intent?.getStringExtra(ARG_FUNCTIONAL_SCREEN_BOT_ID) ?: ""
        val url = intent?.getStringExtra(ARG_URL) ?: ""
        if (url.isNotEmpty()) {
            // The web page brings its own bar.
            findViewById<View>(R.id.functional_screen_toolbar).visibility = View.GONE
            if (supportFragmentManager.findFragmentById(R.id.container) == null) openUrlExtra(url)
            return
        }
        // After a restore the fragment manager brings the screen back by itself.
        if (supportFragmentManager.findFragmentById(R.id.container) == null) {
            supportFragmentManager.beginTransaction()
                .add(
                    R.id.container,
                    MyFunctionalScreenFragment.newInstance(
                        sduName, botId, screen, appName, pageSize, pageNum,
                        HashMap<String, Any?>(customParams),
                        FunctionalScreenFragment.FragmentType.NORMAL_FRAGMENT.value
                    )
                )
                .commitNow()
        }
    }

    /**
     * The openurl deeplink's page: its flags arrive as the strings "true"/"false" (true when
     * absent), and the script name and reply text go with the page as its return-from-web data, so
     * the page opens in the in-app web view; closing it leaves this activity.
     */
    private fun openUrlExtra(url: String) {
        fun flag(key: String) = (intent?.getStringExtra(key) ?: "true").equals("true", true)
        val returnFromWeb = ReturnFromWeb(intent?.getStringExtra("scriptnameandroid") ?: "", "", null,
            intent?.getStringExtra("replytext") ?: "")
        handleWebDeeplink(
            ViewModelWebDeeplink(
                url, AnimationType.TOP_TO_BOTTOM, returnFromWeb, false, false,
                flag("webtitle"), flag("webshare"), flag("webactionbar"), flag("webzoom"), null, "",
                WebViewFragment.DEFAULT_WEB_VIEW_TEXT_COLOR, WebViewFragment.DEFAULT_WEB_VIEW_TEXT_SIZE,
                WebViewFragment.DEFAULT_WEB_VIEW_CLEAR_CACHE
            )
        )
    }

    /** A dialog asks for an alert: shown with its title and message, the summary below them. */
    override fun onRequestAlert(title: String?, message: String?, summary: String?) {
        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(listOfNotNull(message, summary).joinToString("\n\n"))
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /** The screen's form answered with an alert: shown with its title and message. */
    override fun onFormSubmit(form: String, title: String?, message: String?) {
        onRequestAlert(title, message, null)
    }

    /**
     * A return-inputs action of the screen: the inputs are held by the application, where the
     * main screen picks them up for its chat when it resumes.
     */
    override fun onReturnInputs(returnInputData: ReturnInputsData) {
        (application as MainApplication).returnInputsData = returnInputData
    }

    /** The user refused location: the screen goes on without it. */
    override fun onLocationDenied() {
        Toast.makeText(this, R.string.location_permission_required, Toast.LENGTH_SHORT).show()
    }

    override fun handlePermission(permissionType: Permission.PermissionType) {
        val permissions = when (permissionType) {
            Permission.PermissionType.LOCATION ->
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            Permission.PermissionType.BLUETOOTH ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                    arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
                else arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
            Permission.PermissionType.NFC -> arrayOf(Manifest.permission.NFC)
            Permission.PermissionType.READ_FILE_ACCESS ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
                else arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
            Permission.PermissionType.CAMERA -> arrayOf(Manifest.permission.CAMERA)
        }
        ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_PERMISSION + permissionType.ordinal)
    }

    /** A pushed action runs on the screen on top, as if the user had triggered it there. */
    override fun onDataReceived(data: String, action: Action) {
        val fragment = supportFragmentManager.findFragmentById(R.id.container)
        if (fragment is FunctionalScreenFragment && fragment.canHandleAction()) {
            fragment.triggerAction(action, data)
        }
    }

    companion object {
        private const val REQUEST_CODE_PERMISSION = 20100
    }
}
