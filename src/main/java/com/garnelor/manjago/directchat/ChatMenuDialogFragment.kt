/*
 * Shows a bottom-anchored, full-width dialog listing either text picker items or content actions,
 * and reports the chosen one to the host activity before dismissing. The lists and an id arrive
 * through arguments set by newInstance; onCreate reads them and fixes the menu type once. onStart
 * then styles the window, looks up the views, binds the matching adapter and wires the close
 * button. The host must implement Listener, which onAttach checks.
 */
package com.garnelor.manjago.directchat

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.garnelor.manjago.R
import com.garnelor.manjago.base.BaseDialogFragment
import com.garnelor.manjago.directchat.adapter.ChatItemPickerDialogAdapter
import com.garnelor.manjago.directchat.adapter.ChatMenuActionDialogAdapter
import com.garnelor.manjago.directchat.model.ChatContentActionViewModel
import com.garnelor.manjago.directchat.model.ChatMessagePickerItemViewModel
import java.util.ArrayList

class ChatMenuDialogFragment : BaseDialogFragment(),
    ChatItemPickerDialogAdapter.Interaction,
    ChatMenuActionDialogAdapter.Interaction {

    companion object Shared {
        /**
         * Either list may be null; when both are, the dialog opens with an empty list and only
         * logs a breadcrumb.
         */
        fun newInstance(
            itemList: ArrayList<ChatMessagePickerItemViewModel>?,
            actionList: ArrayList<ChatContentActionViewModel>?,
            uniqueId : String
        ): ChatMenuDialogFragment {
            val fragment = ChatMenuDialogFragment()
            val args = Bundle()
            args.putParcelableArrayList(CHAT_ITEM_PICKER_LIST_ARGS, itemList)
            args.putParcelableArrayList(CHAT_MENU_ACTION_LIST_ARGS, actionList)
            args.putString(CHAT_MENU_UNIQUE_ID, uniqueId)
            fragment.arguments = args
            return fragment
        }

        const val CHAT_ITEM_PICKER_LIST_ARGS = "chat_item_picker_list"
        const val CHAT_MENU_ACTION_LIST_ARGS = "chat_menu_action_list"
        const val CHAT_MENU_UNIQUE_ID = "chat_menu_unique_id"
    }

    /**
     * Picked once in onCreate and read by setupRecyclerView to choose the adapter.
     */
    enum class MENU_TYPE{
        STRING_MENU,
        ACTION_MENU,
        NULL_MENU
    }

    override fun getFragmentName(): String {
        return "ChatMenuDialogFragment"
    }

    interface Listener: RequestAlertListener {
        fun onPickerItemSelected(action: String, uniqueId : String)
        fun onActionSelected(action: ChatContentActionViewModel)
    }

    private val TAG = getFragmentName()

    /**
     * Assigned in onAttach from the context, so the host activity, not a parent fragment, receives
     * selections.
     */
    private lateinit var mListener: Listener

    private var mItemList: ArrayList<ChatMessagePickerItemViewModel>? = null
    private var mActionList: ArrayList<ChatContentActionViewModel>? = null

    private var mItemPickerAdapter: ChatItemPickerDialogAdapter? = null
    private var mActionMenuAdapter: ChatMenuActionDialogAdapter? = null

    private lateinit var menuTye: MENU_TYPE

    private lateinit var mUniqueId : String

    private lateinit var ivClose: ImageView
    private lateinit var recyclerviewMenu: RecyclerView

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host without Listener fails at attach time with a message naming the interface,
            // instead of on the first selection.
            mListener = context as Listener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement " + ChatMenuDialogFragment::class.java.name + ".Listener")
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the lists stay null and mUniqueId is never assigned, so instances
        // should come from newInstance.
        arguments?.let {
            mItemList = it.getParcelableArrayList(CHAT_ITEM_PICKER_LIST_ARGS)
            mActionList = it.getParcelableArrayList(CHAT_MENU_ACTION_LIST_ARGS)
            mUniqueId = it.getString(CHAT_MENU_UNIQUE_ID,"")
        }

        // A non-null item list wins even when it is empty and even if actions were also given.
        if (mItemList != null){
            menuTye = MENU_TYPE.STRING_MENU
        } else if (mActionList != null){
            menuTye = MENU_TYPE.ACTION_MENU
        } else {
            menuTye = MENU_TYPE.NULL_MENU
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.layout_dashboard_chat_menu_dialog_fragment, container, false)
    }

    override fun onStart() {
        super.onStart()
        applyWindowLayout()
        // setupRecyclerView must run before setupCloseButton because it assigns ivClose; both run
        // on every start, creating a new adapter each time.
        setupRecyclerView()
        setupCloseButton()
    }


    private fun setupCloseButton(){
        ivClose.setOnClickListener {
            onCloseClicked(it)
        }
    }

    private fun onCloseClicked(view: View){
        dismiss()
    }

    private fun applyWindowLayout(){
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            // Attributes are reassigned, not only changed in place, so the window applies the full
            // width and the animation style.
            attributes = attributes.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                windowAnimations = R.style.DirectChatMenuDialogAnimation
            }
        }
    }

    private fun setupRecyclerView(){
        view ?: return

        ivClose = requireView().findViewById(R.id.ivClose)
        recyclerviewMenu = requireView().findViewById(R.id.recyclerviewMenu)

        when (menuTye){
            MENU_TYPE.STRING_MENU -> {
                val linearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                mItemPickerAdapter =  ChatItemPickerDialogAdapter(this)
                // The assertion holds because STRING_MENU is chosen only when mItemList is
                // non-null; the same goes for mActionList below.
                mItemPickerAdapter?.submitList(mItemList!!)
                recyclerviewMenu.layoutManager = linearLayoutManager
                recyclerviewMenu.adapter = mItemPickerAdapter
            }
            MENU_TYPE.ACTION_MENU -> {
                val linearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                mActionMenuAdapter = ChatMenuActionDialogAdapter(this)
                mActionMenuAdapter?.submitList(mActionList!!)
                recyclerviewMenu.layoutManager = linearLayoutManager
                recyclerviewMenu.adapter = mActionMenuAdapter
            }
            MENU_TYPE.NULL_MENU ->{
                // No adapter is set, so the list stays empty; the case is only recorded in the
                // Crashlytics log.
                FirebaseCrashlytics.getInstance().log("""$TAG - MENU_TYPE.NULL_MENU""")
            }
        }
    }

    /**
     * Called by the picker adapter with the chosen text, which is forwarded together with the id
     * from the arguments.
     */
    override fun onActionClick(item: String) {
        mListener.onPickerItemSelected(item, mUniqueId)
        dismiss()
    }

    /**
     * Called by the action adapter; the id is not forwarded here.
     */
    override fun onActionClick(item: ChatContentActionViewModel) {
        mListener.onActionSelected(item)
        dismiss()
    }

}
