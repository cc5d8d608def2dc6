/*
 * Lets the user pick which local-happenings topics they follow, showing each topic as a CheckBox
 * inside a flow layout. In onCreate the fragment builds a PreferenceTopicPresenter with itself as
 * the view, and onViewCreated asks that presenter to load topics. The presenter calls back into
 * showTopics with its list whenever the list loads or a topic is toggled. A click sends the
 * topic's id and position back to the presenter's saveTopic. The host activity must implement
 * Listener, which receives snackbar messages and a selection notice for every rendered topic.
 */
package com.garnelor.manjago.preference

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.garnelor.manjago.R
import com.garnelor.manjago.base.BaseFragment
import com.garnelor.manjago.messaging.CommonContract
import com.garnelor.manjago.messaging.repository.MessageDB
import com.garnelor.manjago.preference.repository.PreferenceRepository
import com.garnelor.manjago.preference.viewmodel.PreferenceTopicViewModel
import com.garnelor.manjago.prejourney.FlowLayoutNew
import com.garnelor.manjago.settings.UserSettings
import com.garnelor.manjago.utils.BitmapUtils
import java.util.ArrayList

class PreferenceTopicFragment : BaseFragment(), PreferenceTopicContract.View{

    /**
     * Contract the host activity must implement: onAttach rejects any other context, and
     * showTopics and showMessage report through it.
     */
    interface Listener: CommonContract.SnackbarListener{
        fun onTopicSelectionChanged(isAdded: Boolean, resultBundleKey: String)
    }

    private var listener: Listener? = null
    /**
     * Assigned in onCreate only when a context is available; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mPresenter: PreferenceTopicContract.Presenter

    lateinit var mContext: Context
    private var toolbar: Toolbar?=null
    private var placeholderQuickReply:LinearLayout?=null
    private var quickReplyItems: FlowLayoutNew?=null

    override fun getScreenName(): String {
        return "PreferenceTopicFragment"
    }

    override fun getFragmentName(): String {
        return "PreferenceTopicFragment"
    }

    fun getPresenter(): PreferenceTopicContract.Presenter{
        return mPresenter
    }

    fun getPlaceholderQuickReply(): LinearLayout?{
        return placeholderQuickReply
    }

    fun getQuickReplyItems(): FlowLayoutNew?{
        return quickReplyItems
    }
    
    fun replacePresenter(newPresenter: PreferenceTopicContract.Presenter){
        mPresenter = newPresenter
    }

    fun setPlaceholderQuickReply(placeholderQuick: LinearLayout?){
        placeholderQuickReply = placeholderQuick
    }

    /**
     * A null presenter is ignored, so the current presenter stays in place.
     */
    override fun setPresenter(presenter: PreferenceTopicContract.Presenter?) {
        if (presenter != null)
            replacePresenter(presenter)

    }

    fun setQuickReplyItems(quickReply: FlowLayoutNew?){
        quickReplyItems = quickReply
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try{
            // A failed cast is rethrown with a message naming the interface the host is missing.
            listener = context as Listener
        }catch (e: ClassCastException){
            throw ClassCastException("$context must implement ${PreferenceTopicFragment::class.java.name}.Listener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val context = context
        UserSettings.getInstance().getUserId(context)
        MessageDB.getInstance(context)
        arguments
        
        // The presenter receives this fragment as its view, so its callbacks land in showTopics
        // and showMessage.
        context?.let {
            val preferenceRepository = PreferenceRepository.getRepository(it)
            replacePresenter(PreferenceTopicPresenter(preferenceRepository, this, it))
        }
        
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_topic_selection, container, false)
        // The layout must hold a FlowLayoutNew under this id, or the cast throws while the view is
        // being created.
        setQuickReplyItems(view.findViewById<View>(R.id.topicSelectionItems) as FlowLayoutNew)
        setPlaceholderQuickReply(view.findViewById(R.id.placeholderTopicSelection))
        return view
    }

    override fun onResume() {
        super.onResume()
        // The toolbar is assigned in onViewCreated, which runs before onResume, so the title is
        // set once the view exists.
        toolbar?.title= resources.getString(R.string.fragment_preference_topic_title)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar = view.findViewById(R.id.toolbar)
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        (activity as AppCompatActivity).supportActionBar!!.setDisplayShowTitleEnabled(true)
        (activity as AppCompatActivity).supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        //Theme the toolbar
        applyToolbarTheme(toolbar, BaseFragment.FragmentCategory.LUGO)
        // Loading starts only after the flow layout and placeholder are bound, because the result
        // is drawn straight into them.
        getPresenter().loadTopics()
    }

    override fun onDestroy() {
        getPresenter().stop2()
        super.onDestroy()
    }

    override fun showMessage(message: String) {
        listener?.showMessage2(message)
    }

    /**
     * Every call hides the placeholder, clears the flow layout and rebuilds it from the whole
     * list, so each toggle redraws all topics.
     */
    override fun showTopics(topList: ArrayList<PreferenceTopicViewModel>) {
        placeholderQuickReply?.visibility = View.GONE
        quickReplyItems?.visibility = View.VISIBLE
        quickReplyItems?.removeAllViews()

        // One params object is shared by every child: 36dp tall, 10dp side margins and a 14dp
        // bottom margin.
        val targetSizePHeight = BitmapUtils.dpToPx(36f, activity)
        var lp = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            targetSizePHeight
        )
        lp.setMargins(
            BitmapUtils.dpToPx(10f, activity),
            BitmapUtils.dpToPx(0f, activity),
            BitmapUtils.dpToPx(10f, activity),
            BitmapUtils.dpToPx(14f, activity)
        )

        for(i in topList.indices) {
            val topicElement = topList[i]
            val view = View.inflate(getContext(), R.layout.layout_topic_selection, null)
            view as CheckBox
            view.text = topicElement.topicName.uppercase()
            // The listener hears about every topic on every rebuild, not only the one that
            // changed, keyed by the topic name.
            listener?.onTopicSelectionChanged(topicElement.isChecked, topicElement.topicName)

            // The look follows the model's isChecked through isSelected and a text style, not
            // through the CheckBox's own checked state.
            if (topicElement.isChecked){
                view.isSelected = true
                view.setTextAppearance(R.style.lugoMessagePreferenceButtonActive)
            }
            else{
                view.isSelected = false
                view.setTextAppearance(R.style.lugoMessagePreferenceButtonInactive)
            }

            quickReplyItems?.apply {
                addView(view, lp)
            }

            // The loop index is sent along because the presenter toggles its cached list by
            // position, which matches the order of topList.
            view.setOnClickListener {
                onTopicClicked(topicElement, i, it)
            }
        }
    }

    private fun onTopicClicked(topicElement: PreferenceTopicViewModel, i: Int, view: View){
        getPresenter().saveTopic(topicElement.topicId, i)
    }

    companion object{
        fun newInstance() = PreferenceTopicFragment()
    }
}
