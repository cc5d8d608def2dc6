/*
 * Runs the commute preferences screen: a refreshable list of commutes, a placeholder shown until
 * the first result, and an error view for empty or failed loads. The adapter and presenter are
 * built in onCreate, the views in onCreateView, and the toolbar in onViewCreated, in the
 * lifecycle's order. Loads start on resume, on hide/show changes and on swipe-to-refresh. The
 * presenter answers through showCommutes, showError and showCommute. Messages and chosen commutes
 * are passed to the host activity, which must implement Listener.
 */
package com.garnelor.manjago.preference

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.garnelor.manjago.R
import com.garnelor.manjago.base.BaseFragment
import com.garnelor.manjago.base.view.ErrorDisplayView
import com.garnelor.manjago.messaging.CommonContract
import com.garnelor.manjago.preference.repository.PreferenceRepository
import com.garnelor.manjago.preference.viewmodel.PreferenceCommuteViewModel

/**
 * Acting as the list adapter's Listener lets row clicks reach onItemClick and then the presenter.
 */
class PreferenceCommuteFragment : BaseFragment(), PreferenceCommuteContract.View, PreferenceCommuteListAdapter.Listener {
    /**
     * The host activity must implement this combined interface, as onAttach enforces.
     */
    interface Listener : CommonContract.SnackbarListener, CommonContract.PreferenceListener

    var listener: PreferenceCommuteFragment.Listener? = null
    private var presenter: PreferenceCommuteContract.Presenter? = null
    var recyclerViewCommute : RecyclerView? = null
    var commuteListAdapter: PreferenceCommuteListAdapter? = null
    var listPlaceHolders: LinearLayout? = null
    var toolbar: Toolbar? = null
    var linearLayoutManager: LinearLayoutManager? = null
    var swipeRefreshLayout: SwipeRefreshLayout? = null
    var errorDisplayView: ErrorDisplayView? = null

    override fun getFragmentName(): String {
        return "PreferenceCommuteFragment"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar = view.findViewById(R.id.toolbar)
        (activity as AppCompatActivity).setSupportActionBar((toolbar))
        val actionBar = (activity as AppCompatActivity).supportActionBar!!
        actionBar.setDisplayShowTitleEnabled(true)
        actionBar.setDisplayHomeAsUpEnabled(true)
        applyToolbarTheme(toolbar, FragmentCategory.LUGO)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val commutes = ArrayList<PreferenceCommuteViewModel>()
        // The !! requires the fragment to be attached, which holds because onCreate runs after
        // onAttach.
        val context = this.context!!
        // The adapter starts empty and is created before any view exists; initRecyclerView later
        // attaches this same instance, so onCreate must run before onCreateView.
        commuteListAdapter = PreferenceCommuteListAdapter(commutes, context)
        val repository = PreferenceRepository.Shared.getRepository(context)
        // The presenter is handed this fragment as its view, and setPresenter can later replace
        // the reference.
        presenter = PreferenceCommutePresenter(repository, this, context)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A failed cast is rethrown with a message that names the interface the host is missing.
        try {
            listener = context as PreferenceCommuteFragment.Listener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement " + PreferenceCommuteFragment::class.java.name + ".Listener")
        }
    }

    /**
     * hidden is not checked, so commutes are reloaded both when the fragment is hidden and when it
     * is shown again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        val actionBar = (activity as AppCompatActivity).supportActionBar!!
        actionBar.setDisplayHomeAsUpEnabled(true)

        presenter?.loadCommutes()
    }

    override fun onResume() {
        super.onResume()
        // The !! relies on onViewCreated having already set toolbar, which it always does before
        // onResume.
        toolbar!!.title = context?.getString(R.string.fragment_preference_commute_title)
        presenter?.loadCommutes()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_preference_commute_list, container, false)
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout)
        swipeRefreshLayout?.let {
            //아래 화살표 모양 색깔
            it.setColorSchemeColors( ContextCompat.getColor(context!!, R.color.theme_purple_color), ContextCompat.getColor(context!!, R.color.theme_green_color))
        }

        // A swipe turns the spinner on and reloads; the spinner is turned off again in
        // showCommutes.
        swipeRefreshLayout?.setOnRefreshListener {
            onSwipeRefresh(this)
        }

        initRecyclerView(rootView)
        initErrorView(rootView)
        return rootView
    }

    private fun initErrorView(rootView: View) {
        errorDisplayView = rootView.findViewById(R.id.viewError)
        errorDisplayView?.setTitle(R.string.fragment_commute_no_result_title)
        errorDisplayView?.setMessage(R.string.fragment_commute_no_result_description)
    }

    private fun initRecyclerView(rootView: View) {
        recyclerViewCommute = rootView.findViewById(R.id.recyclerViewArticlesPreference)
        listPlaceHolders = rootView.findViewById(R.id.listPlaceHolders)


        linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager?.setOrientation(LinearLayoutManager.VERTICAL)

        linearLayoutManager?.setItemPrefetchEnabled(true)
        linearLayoutManager?.setInitialPrefetchItemCount(5)

        // Fixed size tells RecyclerView that item changes do not alter the list's own size, so it
        // skips a relayout of the list itself.
        recyclerViewCommute?.setHasFixedSize(true)
        recyclerViewCommute?.layoutManager = linearLayoutManager
        recyclerViewCommute?.adapter = commuteListAdapter
        // Registering here means clicks only arrive once the view hierarchy exists.
        commuteListAdapter?.setListener(this)
    }

    private fun onSwipeRefresh(fragment: PreferenceCommuteFragment) {
        swipeRefreshLayout?.isRefreshing = true
        presenter?.loadCommutes()
    }


    /**
     * For example, an empty list leaves the recycler GONE and the error view VISIBLE with the
     * no-result texts, while three commutes show the list and hide the error view. The placeholder
     * is hidden in both cases.
     */
    override fun showCommutes(commutes: List<PreferenceCommuteViewModel>) {
        swipeRefreshLayout?.isRefreshing = false
        listPlaceHolders?.visibility = View.GONE

        commuteListAdapter?.updateItems(commutes)

        if (commutes.isEmpty()) {
            recyclerViewCommute?.visibility = View.GONE
            errorDisplayView?.visibility = View.VISIBLE
        } else {
            recyclerViewCommute?.visibility = View.VISIBLE
            errorDisplayView?.visibility = View.GONE
        }
    }

    override fun setPresenter(presenter: PreferenceCommuteContract.Presenter?) {
        this.presenter = presenter
    }

    /**
     * This reuses the error view titled with the no-result strings from initErrorView, and it
     * hides the placeholder and stops the spinner.
     */
    override fun showError() {
        swipeRefreshLayout?.isRefreshing = false
        listPlaceHolders?.visibility = View.GONE
        recyclerViewCommute?.visibility = View.GONE
        errorDisplayView?.visibility = View.VISIBLE
    }

    override fun showMessage(message: String) {
        listener?.showMessage2(message)
    }

    /**
     * A null commute is ignored; otherwise its time range, days and the list position are
     * forwarded to the host.
     */
    override fun showCommute(commute: PreferenceCommuteViewModel?, position: Int) {
        commute?.let {
            listener?.onMultiChoiceSelected(it.fromTime, it.toTime, it.dayOfWeeks, position)
        }
    }

    companion object {
        /**
         * The arguments bundle is empty, so the fragment reads no arguments.
         */
        fun newInstance(): PreferenceCommuteFragment {
            val fragment = PreferenceCommuteFragment()
            val args = Bundle()

            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The position is the value the adapter reports and goes to the presenter unchanged.
     */
    override fun onItemClick(position: Int) {
        presenter?.selectCommute(position)
    }
}
