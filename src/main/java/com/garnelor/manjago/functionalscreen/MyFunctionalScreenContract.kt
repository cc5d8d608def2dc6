/*
 * Contract between a functional-screen view and its presenter, extending the shared
 * FunctionalScreenContract pair with app-specific actions. The presenter's server calls are
 * suspend functions run from its coroutines. The presenter also observes the lifecycle, so it is
 * meant to be registered with a lifecycle owner.
 */
package com.garnelor.manjago.functionalscreen

import androidx.lifecycle.LifecycleObserver
import com.garnelor.functionalscreen.FunctionalScreenContract
import com.garnelor.functionalscreen.model.Action
import com.garnelor.functionalscreen.model.RowContent
import com.garnelor.manjago.functionalscreen.model.FacebookShareAction
import com.garnelor.manjago.functionalscreen.model.MyFunctionalScreenResponse
import com.garnelor.manjago.functionalscreen.model.MyFunctionalScreenSubmitErrorResponse
import com.garnelor.manjago.functionalscreen.model.ReturnInputsData
import java.io.File

interface MyFunctionalScreenContract {

    /**
     * The presenter calls these methods on the view once a server answer arrives.
     */
    interface View : FunctionalScreenContract.View {
        fun showStatusCode(statusCode: Int)
        fun shareOnFacebook(action: FacebookShareAction)
        /**
         * The form name is passed with the alert, and the title and message may each be null.
         */
        fun showAlert(form: String, title: String?, message: String?)
        fun showReturnInputs(returnInputData: ReturnInputsData)
        /**
         * Both input values may be null, and so may returnActionData, but inputData is always
         * supplied.
         */
        fun openWebView(
            form: String, inputValueBot: String?, inputValueTextBox: String?, toSubmit: Boolean,
            inputData: HashMap<String, Any>, returnActionData: HashMap<String, Any>?
        )
        /**
         * The view must accept a null row, which matches loadRowContent being able to return null.
         */
        fun showFooter(rowContent: RowContent?)
        /**
         * Each call carries a form name and action id, while the input id may be absent.
         */
        fun showLinearLayoutLoadingDialog(form: String, inputId: String?, actionId: String)
    }

    interface Presenter : FunctionalScreenContract.Presenter, LifecycleObserver {
        /**
         * The two arrays are parallel, as the activity's permission callback delivers them:
         * grantResults[i] is the outcome for permissions[i].
         */
        fun onPermissionsResult(permissions: Array<out String>, grantResults: IntArray)

        /**
         * Every server call returns a nullable result that the caller must handle; submitFiles
         * alone takes no userId, and its customInputData may be null where the other calls require
         * a non-null customParams map.
         */
        suspend fun loadRowContent(
            userId: String, sduName: String, botId: String, screen: String,
            customParams: HashMap<String, Any>
        ): RowContent?

        suspend fun loadScreen(
            userId: String, sduName: String, botId: String, screen: String, pageNo: Int?, pageSize: Int?,
            customParams: HashMap<String, Any>, isRefresh: Boolean, actionId: String?
        ): MyFunctionalScreenResponse?

        suspend fun submitForm(
            userId: String, sduName: String, botId: String, form: String, id: String?, inputValue: String?,
            paramsForRequest: HashMap<String, Any>, actionId: String
        ): Action?

        suspend fun uploadSubmitError(
            userId: String, sduName: String, botId: String, screen: String, errorType: String,
            errorMessage: String
        ): MyFunctionalScreenSubmitErrorResponse?

        suspend fun submitFiles(
            sduName: String, botId: String, form: String, id: String?, inputValue: String?,
            files: HashMap<String, HashMap<String, File>>, customInputData: HashMap<String, Any>?,
            actionId: String
        ): Action?
    }
}
