/*
 * Fetches the list of function groups from the livefeed repository and lets the user pick one to
 * be assigned on the server. onCreate gets the repository, wires the RecyclerView to its adapter,
 * then loads the groups on an IO coroutine and submits them on the main thread. A row click comes
 * back through the adapter listener, shows a blocking progress dialog and sends the assignment.
 * Success stores a flag, returns RESULT_OK and closes the screen; failure dismisses the dialog and
 * shows a toast.
 */
package com.garnelor.manjago.splash

import android.graphics.PorterDuff
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnelor.functionalscreen.SettingVariables
import com.garnelor.functionalscreen.parseColorSafely
import com.garnelor.manjago.R
import com.garnelor.manjago.messaging.livefeed.model.MarginItemDecoration
import com.garnelor.manjago.messaging.livefeed.model.request.AssignFunctionGroupBody
import com.garnelor.manjago.messaging.livefeed.model.response.FunctionGroup
import com.garnelor.manjago.messaging.livefeed.repository.LivefeedRepository
import com.garnelor.manjago.utils.BitmapUtils
import com.garnelor.manjago.utils.SharedPreferencesUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FunctionGroupsActivity :
    AppCompatActivity(),
    FunctionGroupAdapter.Listener {
    private lateinit var recyclerView: RecyclerView
    private lateinit var mLivefeedRepository: LivefeedRepository
    private var groupAdapter: FunctionGroupAdapter? = null
    /**
     * Holds the last successful fetch and starts empty, so a failed first load submits an empty
     * list.
     */
    private var functionCategories: List<FunctionGroup> = emptyList()
    private var loadingDialogSmall: AlertDialog? = null
    private var assignJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must be set before loadFunctionGroups, whose coroutine reads it.
        mLivefeedRepository = LivefeedRepository.getOrCreate(this)

        setContentView(R.layout.activity_function_groups)

        // Must run before loading, because the load pushes its result into groupAdapter and a null
        // adapter drops it through the safe call.
        setupRecyclerView()

        loadFunctionGroups()
    }

    private fun setupRecyclerView() {
        // View and adapter are only created on the first call
        if (!::recyclerView.isInitialized) {
            recyclerView = findViewById(R.id.recyclerViewFunctionGroups)
            groupAdapter = FunctionGroupAdapter(this)
        }
        // Sits outside the guard, so the adapter and layout manager are reattached on every call.
        recyclerView.adapter = groupAdapter
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        // Add margin decoration
        val margin = BitmapUtils.dpToPx(20F, this)
        val marginItemDecoration = MarginItemDecoration(margin, 0, margin, 0)
        recyclerView.addItemDecoration(marginItemDecoration)
    }

    private fun loadFunctionGroups() {
        CoroutineScope(Dispatchers.IO).launch {
            val response = mLivefeedRepository.getFunctionGroups()
            // A null response keeps the previous list, which is still submitted below.
            if (response != null) {
                functionCategories = response
            } else {
                // Handle API error
                Log.w("FunctionGroupsActivity", "Failed to load function groups")
            }

            // The adapter updates views, so the list is handed over on the main thread.
            withContext(Dispatchers.Main) {
                groupAdapter?.submitList(functionCategories)
            }
        }
    }

    private fun showLoadingDialog() {
        // Closes any dialog still open, so a second click doesn't leave an earlier one showing
        // with no reference to it.
        loadingDialogSmall?.dismiss()

        val dialogView = layoutInflater.inflate(R.layout.layout_progress_dialog_small_message, null)
        val progressBar = dialogView.findViewById<ContentLoadingProgressBar>(R.id.progressDialog)
        // MULTIPLY tints the spinner by blending the configured color with the drawable's own
        // colors.
        progressBar.indeterminateDrawable.setColorFilter(
            parseColorSafely(SettingVariables.progressDialogColor),
            PorterDuff.Mode.MULTIPLY,
        )

        val builder = AlertDialog.Builder(this)
        builder.setTitle(null)
        builder.setView(dialogView)
        // The user can't dismiss it while the request runs; only dismissLoadingDialog closes it.
        builder.setCancelable(false)

        builder.create()
        loadingDialogSmall = builder.show()
    }

    private fun dismissLoadingDialog() {
        loadingDialogSmall?.dismiss()
    }

    override fun onDestroy() {
        assignJob?.cancel()
        dismissLoadingDialog()
        super.onDestroy()
    }

    override fun onFunctionGroupClick(functionGroup: FunctionGroup) {
        showLoadingDialog()

        assignJob = CoroutineScope(Dispatchers.IO).launch {
            val response = mLivefeedRepository.assignFunctionGroup(AssignFunctionGroupBody(functionGroup.id))
            // A null response and success set to false both take the error branch.
            if (response != null && response.success) {
                withContext(Dispatchers.Main) {
                    dismissLoadingDialog()
                    SharedPreferencesUtils.setSelectedFunctionGroup(this@FunctionGroupsActivity, true)
                    setResult(RESULT_OK)
                    finish()
                    // Applied after finish: no enter animation, and this screen slides down as it
                    // leaves.
                    overridePendingTransition(R.anim.none, R.anim.slide_out_down)
                }
            } else {
                withContext(Dispatchers.Main) {
                    dismissLoadingDialog()
                    // Handle assignment error
                    Toast.makeText(this@FunctionGroupsActivity, "Failed to assign category", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
