/*
 * Shows a dialog anchored to the bottom of the screen with an optional title, an optional
 * description and a vertical list of menu buttons, and hands the chosen button's action to the
 * host. The host context must implement Listener. onAttach casts it, and onCreate uses it to turn
 * the id list in the arguments into ButtonField objects. A row click travels from
 * ChatMenuViewHolder through the Interaction callback to onActionClick, which notifies the host
 * and dismisses the dialog. Views are looked up in onViewCreated, then the window and content are
 * set up in onStart, and every dismissal reports actionId back to the host.
 */
package com.garnelor.functionalscreen.view

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnelor.functionalscreen.R
import com.garnelor.functionalscreen.applyViewProperties
import com.garnelor.functionalscreen.bindImageField
import com.garnelor.functionalscreen.base.BaseDialogFragment
import com.garnelor.functionalscreen.extensions.bindLabel
import com.garnelor.functionalscreen.model.Action
import com.garnelor.functionalscreen.model.ButtonField
import com.garnelor.functionalscreen.model.DefaultDimension
import com.garnelor.functionalscreen.model.DefaultDimensionType
import com.garnelor.functionalscreen.model.DefaultProperties
import com.garnelor.functionalscreen.model.DefaultTextProperties
import com.garnelor.functionalscreen.model.TrackClickEvent
import com.garnelor.functionalscreen.model.Tracking
import com.garnelor.functionalscreen.modelview.listener.OnClickListener
import com.garnelor.functionalscreen.util.BitmapUtils

class MenuActionDialogFragment : BaseDialogFragment(false), Interaction {

    /**
     * Read from the arguments in onCreate, with an empty string when the key is absent, and
     * reported to the host in onDismiss.
     */
    private lateinit var actionId: String
    private var title: String? = null
    private var description: String? = null
    /**
     * Filled by the host in onCreate and handed to a new adapter every time bindContent runs.
     */
    private lateinit var buttonFieldList: ArrayList<ButtonField>

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The cast runs before onCreate, so mListener is ready when onCreate resolves the
            // button fields. A host that does not implement Listener fails here with a message
            // naming the required interface.
            mListener = context as Listener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement ${MenuActionDialogFragment::class.java.name}.Listener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // These keys match those written by newInstance. The id list is forced non-null, so a
        // fragment whose arguments lack it throws here.
        arguments?.let {
            actionId = it.getString("actionId", "")
            title = it.getString("title")
            description = it.getString("description")
            val buttonFieldListIds = it.getStringArrayList("items_id_list")!!
            // Only ids travel in the arguments bundle, and the host supplies the full ButtonField
            // objects. The list is therefore rebuilt from the host every time onCreate runs,
            // including after the fragment is re-created.
            buttonFieldList = mListener.getButtonFields(buttonFieldListIds)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.layout_functional_menu_action_dialog_fragment, container,
            false
        )
    }

    private lateinit var tvTitle: TextView
    private lateinit var tvDescription: TextView
    private lateinit var recyclerviewMenu: RecyclerView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // These lateinit views must be set before bindContent reads them in onStart, which always
        // runs after onViewCreated.
        tvTitle = view.findViewById(R.id.tvTitle)
        tvDescription = view.findViewById(R.id.tvDescription)
        recyclerviewMenu = view.findViewById(R.id.recyclerviewMenu)
    }

    private lateinit var mListener: Listener

    override fun getScreenTitle(): String? = "MenuActionDialogFragment"

    /**
     * Reached when a row's holder calls the Interaction it received from the adapter. The host is
     * told about the click first, and dismiss then leads to onDismiss, so the host also receives
     * onActionDismissed afterwards.
     */
    override fun onActionClick(
        buttonFieldId: String,
        action: Action,
        event: TrackClickEvent?,
        tracking: Tracking?
    ) {
        mListener.onMenuItemClick(buttonFieldId, action, event, tracking)
        dismiss()
    }

    /**
     * Runs on every dismissal, including the one that follows a row click, so the host always
     * learns when the dialog for actionId ends.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        mListener.onActionDismissed(actionId)
    }

    /**
     * Contract the host context must meet: it resolves ids into ButtonFields and receives the
     * click and dismissal callbacks.
     */
    interface Listener {
        fun getButtonFields(fieldIds: ArrayList<String>): ArrayList<ButtonField>
        fun onActionDismissed(actionId: String)
        fun onMenuItemClick(
            buttonFieldId: String,
            action: Action,
            event: TrackClickEvent?,
            tracking: Tracking?
        )
    }

    // Shows the dialog full width at the bottom of the screen.
    private fun configureWindow() {
        // When the fragment has no dialog, the window is left untouched.
        val bottomSheetWindow = dialog?.window ?: return
        val params: WindowManager.LayoutParams = bottomSheetWindow.attributes
        bottomSheetWindow.setGravity(Gravity.BOTTOM)
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.windowAnimations = R.style.DirectChatMenuDialogAnimation
        // The modified params are written back to the window so that the width and animation
        // changes take effect.
        bottomSheetWindow.attributes = params
    }

    /**
     * onStart can run again each time the fragment restarts, and each run reconfigures the window
     * and builds a new adapter.
     */
    override fun onStart() {
        super.onStart()
        configureWindow()
        bindContent()
    }

    private fun bindContent() {
        // A null title hides the view with GONE so it takes no space, while an empty string still
        // leaves it visible.
        if (title != null) {
            tvTitle.isVisible = true
            tvTitle.text = title
        } else {
            tvTitle.isGone = true
        }

        if (description != null) {
            tvDescription.isVisible = true
            tvDescription.text = description
        } else {
            tvDescription.isGone = true
        }
        // The adapter receives this fragment as its Interaction, which is the path row clicks take
        // to reach onActionClick.
        MenuAdapter(this).apply {
            recyclerviewMenu.layoutManager =
                LinearLayoutManager(recyclerviewMenu.context, RecyclerView.VERTICAL, false)
            recyclerviewMenu.adapter = this
            submitList(buttonFieldList)
        }
    }

    companion object Shared {

        /**
         * Writes the argument keys that onCreate reads back, and only the ids of the buttons are
         * stored.
         */
        fun newInstance(
            actionId: String,
            title: String?,
            description: String?,
            buttonFieldIdList: ArrayList<String>
        ): MenuActionDialogFragment {
            val fragment = MenuActionDialogFragment()
            val args = Bundle()
            args.putString("actionId", actionId)
            args.putString("title", title)
            args.putString("description", description)
            args.putStringArrayList("items_id_list", buttonFieldIdList)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Keeps its rows in an AsyncListDiffer rather than in a list of its own. When interaction is
     * null, row clicks go nowhere.
     */
    class MenuAdapter(
        private val interaction: Interaction? = null,
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Rows are matched by ButtonField id, and their contents count as unchanged when the
         * label, left icon and right icon ids all match. For example, if button "a" keeps its id
         * and label id but gets a different left icon id, it is treated as the same row with
         * changed contents and is rebound.
         */
        val DIFF_CALLBACK
                : DiffUtil.ItemCallback<ButtonField> =
            object : DiffUtil.ItemCallback<ButtonField>() {
                override fun areItemsTheSame(
                    oldItem: ButtonField,
                    newItem: ButtonField
                ): Boolean {
                    return oldItem.id == newItem.id
                }

                override fun areContentsTheSame(
                    oldItem: ButtonField,
                    newItem: ButtonField
                ): Boolean {
                    return (oldItem.label?.id == newItem.label?.id) &&
                            (oldItem.leftIcon?.id == newItem.leftIcon?.id) &&
                            (oldItem.rightIcon?.id == newItem.rightIcon?.id)
                }
            }

        /**
         * The differ compares submitted lists off the main thread and then updates this adapter.
         * getItemCount and onBindViewHolder both read its currentList.
         */
        private val differ = AsyncListDiffer(this, DIFF_CALLBACK)

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.layout_item_functional_menu_dialog, parent,
                false
            )
            // Every row receives the adapter's interaction, so clicks from every row reach the
            // same receiver.
            return ChatMenuViewHolder(view, interaction)
        }

        override fun getItemCount(): Int {
            return differ.currentList.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is ChatMenuViewHolder) {
                holder.bindItem(differ.currentList[position])
            }
        }

        /**
         * The differ applies the new list asynchronously, so the rows may appear after this call
         * returns.
         */
        fun submitList(list: List<ButtonField>) {
            differ.submitList(list)
        }

        /**
         * The holder passes itself as the OnClickListener to each applyViewProperties call, and
         * onClick forwards whatever it receives to interaction.
         */
        inner class ChatMenuViewHolder(
            itemView: View,
            private val interaction: Interaction?
        ) :
            RecyclerView.ViewHolder(itemView), OnClickListener {

            private val layoutMenu: ConstraintLayout = itemView.findViewById(R.id.layoutMenu)
            private val ivMenu: ImageView = itemView.findViewById(R.id.ivMenu)
            private val tvMenu: TextView = itemView.findViewById(R.id.tvMenu)

            /**
             * Styles the container, icon and label, each with its own fallback properties, then
             * sets the icon visibility and binds the label. It returns the result of bindLabel, or
             * null when the item has no label. onBindViewHolder ignores the return value.
             */
            fun bindItem(item: ButtonField): Unit? {
                // Fallbacks for the row container: full width, wrapped height, a white background,
                // and zero margins, paddings, corner radii and stroke widths.
                val linearLayoutDefaultDefaultProperties =
                    DefaultProperties(
                        width = DefaultDimension(DefaultDimensionType.MatchParent, null),
                        height =
                            DefaultDimension(DefaultDimensionType.WrapContent, null),
                        _backgroundColor = "#ffffff",
                        _margin = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                        _padding = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                        _cornerRadius = floatArrayOf(0f, 0f, 0f, 0f),
                        _borderColor = "#dddddd",
                        _borderWidthDp = floatArrayOf(0f, 0f, 0f, 0f),
                    )
                layoutMenu.applyViewProperties(
                    item,
                    this,
                    linearLayoutDefaultDefaultProperties,
                    "#ffffff",
                    false,
                )

                // The icon's fallbacks are the same as the row's, except for a fixed width and
                // height of 40.
                val icDefaultDefaultProperties =
                    DefaultProperties(
                        width = DefaultDimension(
                            DefaultDimensionType.FixedValue,
                            40
                        ),
                        height =
                            DefaultDimension(
                                DefaultDimensionType.FixedValue,
                                40
                            ),
                        _backgroundColor = "#ffffff",
                        _margin = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                        _padding = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                        _cornerRadius = floatArrayOf(0f, 0f, 0f, 0f),
                        _borderColor = "#dddddd",
                        _borderWidthDp = floatArrayOf(0f, 0f, 0f, 0f),
                    )
                ivMenu.applyViewProperties(
                    item.leftIcon,
                    this,
                    icDefaultDefaultProperties,
                    "#ffffff",
                    false,
                )

                // The label's fallback width uses ConstraintLayoutMatchParent, and its height
                // wraps the text.
                val labelDefaultProperties =
                    DefaultProperties(
                        width =
                            DefaultDimension(DefaultDimensionType.ConstraintLayoutMatchParent, null),
                        height =
                            DefaultDimension(DefaultDimensionType.WrapContent, null),
                        _backgroundColor = "#ffffff",
                        _margin = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                        _padding = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                        _cornerRadius = floatArrayOf(0f, 0f, 0f, 0f),
                        _borderColor = "#dddddd",
                        _borderWidthDp = floatArrayOf(0f, 0f, 0f, 0f),
                    )
                tvMenu.applyViewProperties(
                    item.label,
                    this,
                    labelDefaultProperties,
                    "#ffffff",
                    false,
                )

                // Visibility is set after applyViewProperties, so a null leftIcon leaves the icon
                // GONE whatever the styling step did.
                val leftIcon = item.leftIcon
                if (leftIcon != null) {
                    ivMenu.isVisible = true
                    bindImageField(ivMenu, leftIcon)
                } else {
                    ivMenu.isGone = true
                }
                // The label is bound with default text properties of color "#de000000", size 16
                // and no limit on the number of lines.
                return item.label?.let {
                    tvMenu.bindLabel(
                        it,
                        DefaultTextProperties(
                            "#de000000",
                            16f,
                            2,
                            textMaxLine = Integer.MAX_VALUE,
                        )
                    )
                }
            }

            override fun onClick(
                id: String,
                action: Action,
                event: TrackClickEvent?,
                tracking: Tracking?
            ) {
                // When interaction is null, the click is silently dropped.
                interaction?.onActionClick(id, action, event, tracking)
            }
        }

    }
}
