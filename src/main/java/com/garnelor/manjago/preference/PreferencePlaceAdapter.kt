/*
 * Shows saved places in a RecyclerView using three row kinds: a circular-image row with a more
 * button for home and work, a starrable row for common places, and a placeholder row for unknown
 * types. The view type is the place type's index, which onCreateViewHolder turns back into a
 * PlaceType to pick the layout and holder. Both holders share the PlaceViewHolderHandler contract,
 * whose default loadImage fetches the picture through BitmapUtils. Click handlers are wired once
 * per holder at creation and forward the current adapter position to the Listener. updateItems
 * diffs the held items against a new list, dispatches the changes, then copies the new list into
 * the adapter's own ArrayList.
 */
package com.garnelor.manjago.preference

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.garnelor.manjago.R
import com.garnelor.manjago.preference.model.PreferencePlace.PlaceType
import com.garnelor.manjago.preference.viewmodel.PreferencePlaceViewModel
import com.garnelor.manjago.utils.BitmapUtils
import de.hdodenhof.circleimageview.CircleImageView

class PreferencePlaceAdapter(
    var listener: Listener,
    val context: Context
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Owned by the adapter and refilled only in updateItems, which copies the caller's elements
     * into it rather than keeping the caller's list.
     */
    private var items: ArrayList<PreferencePlaceViewModel> = ArrayList()
    override fun getItemCount() = items.size
    /**
     * Uses placeType.index as the view type, which must map back to the same type through
     * PlaceType.getType in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int) = items[position].placeType.getIndex()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
       // Both holder kinds receive the same arguments; a holder of any other class is left
       // unbound.
       when(holder) {
           is CommonViewHolder -> {
               holder.bind(place = items[position], l = listener, position = position, ctx = context)
           }
           is HomeWorkViewHolder -> {
               holder.bind(place = items[position], l = listener, position = position, ctx = context)
           }
       }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The when covers every PlaceType value and each branch returns a holder, so a new
        // PlaceType value needs its own branch here.
        when (PlaceType.getType(viewType)) {
            PlaceType.HOME,
            PlaceType.WORK -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_preference_place_homework_item,
                        parent,
                        false)

                // Clicks are wired here rather than in bind, so each holder gets its listeners
                // once. bindingAdapterPosition is read at click time, so the listener gets the
                // row's current position even after inserts or removals above it.
                return HomeWorkViewHolder(view).apply {
                    itemView.setOnClickListener {
                        if (bindingAdapterPosition != RecyclerView.NO_POSITION) listener.onPlaceClicked(bindingAdapterPosition)
                    }
                    placeMore.setOnClickListener {
                        listener.onMoreClicked(it, bindingAdapterPosition)
                    }
                }
            }
            PlaceType.COMMON -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_preference_place_common_item,
                        parent,
                        false)

                return CommonViewHolder(view).apply {
                    itemView.setOnClickListener {
                        if (bindingAdapterPosition != RecyclerView.NO_POSITION) listener.onPlaceClicked(bindingAdapterPosition)
                    }
                    placeStar.setOnClickListener {
                        if (bindingAdapterPosition != RecyclerView.NO_POSITION) listener.onStarClicked(bindingAdapterPosition)
                    }
                }
            }

            PlaceType.UNKNOWN -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_preference_place_placeholder,
                        parent,
                        false)

                // The placeholder layout is wrapped in CommonViewHolder, so it must contain every
                // view id that holder looks up. No star listener is attached for this type, so
                // only whole-row clicks are reported.
                return CommonViewHolder(view).apply {
                    itemView.setOnClickListener {
                        if (bindingAdapterPosition != RecyclerView.NO_POSITION) listener.onPlaceClicked(bindingAdapterPosition)
                    }
                }
            }
        }
    }

    fun updateItems(newList: List<PreferencePlaceViewModel>) {
        // oldList is the adapter's own items list, so the diff must be calculated and dispatched
        // before that same list is cleared and refilled below.
        val diffCallback = PreferencePlaceDiffCallback(newList = newList, oldList = items)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        diffResult.dispatchUpdatesTo(this)
        items.clear()
        items.addAll(newList)
    }


    /**
     * Preference for common places
     */
    private class CommonViewHolder(view: View): RecyclerView.ViewHolder(view), PlaceViewHolderHandler {
        val placeImgView: ImageView =
            itemView.findViewById(R.id.placeImgView)
        val placeName: TextView =
            itemView.findViewById(R.id.textViewName)
        val placeDescription: TextView =
            itemView.findViewById(R.id.textViewDescription)
        val placeStar: ImageButton =
            itemView.findViewById(R.id.star)
        override fun bind(
            place: PreferencePlaceViewModel,
            l: Listener,
            position: Int,
            ctx: Context
        ) {
            placeName.text = place.placeLabel
            placeDescription.text = place.addressLine
            placeStar.isSelected = place.isFavorite
            loadImage(placeImgView, place.imageSource, ctx)
        }

    }





    /**
     * Preference for Home and Work
     */
    private class HomeWorkViewHolder(view: View): RecyclerView.ViewHolder(view), PlaceViewHolderHandler {
        val placeImgView: CircleImageView =
            itemView.findViewById(R.id.homeWorkImgView)
        val placeName: TextView =
            itemView.findViewById(R.id.textViewHomeWorkName)
        val placeDescription: TextView =
            itemView.findViewById(R.id.textViewHomeWorkDescription)
        val placeMore: ImageButton =
            itemView.findViewById(R.id.more)

        override fun bind(
            place: PreferencePlaceViewModel,
            l: Listener,
            position: Int,
            ctx: Context
        ) {
            // A missing address shows a prompt chosen by type: the set-home text, the set-work
            // text, or otherwise an unknown-address string. placeDescription is set on every path,
            // so a recycled row never keeps old text.
            if(place.addressLine != null) {
                placeDescription.text = place.addressLine
            } else {
                when(place.placeType) {
                    PlaceType.HOME -> {
                        placeDescription.text =
                            ctx.getString(R.string.fragment_place_list_set_home_address)
                    }
                    PlaceType.WORK -> {
                        placeDescription.text =
                            ctx.getString(R.string.fragment_place_list_set_work_address)
                    }
                    else -> {
                        placeDescription.text =
                            ctx.getString(R.string.fragment_base_current_address_unknown)
                    }
                }
            }
            placeName.text = place.placeLabel
            loadImage(placeImgView, place.imageSource, ctx)
        }

    }

    interface Listener {
        fun onPlaceClicked(position: Int)
        fun onMoreClicked(view: View, position: Int)
        fun onStarClicked(position: Int)
    }

    private interface PlaceViewHolderHandler {
        fun bind(
            place: PreferencePlaceViewModel,
            l: Listener,
            position: Int,
            ctx: Context
        )
        /**
         * Default implementation shared by both holders. A place with no image clears the view;
         * otherwise the image view is made visible whether the load succeeds or fails.
         */
        fun loadImage(
            imageView: ImageView,
            imageSrc: String?,
            context: Context
        ) {
            imageView.setTag(R.id.placeImgView, imageSrc)
            if (imageSrc == null) {
                imageView.setImageDrawable(null)
                return
            }
            BitmapUtils.loadImage(
                imageView,
                imageSrc,
                BitmapUtils.ScaleType.CENTER_CROP,
                object: BitmapUtils.LoadImageListener {
                    override fun onImageLoaded(loadedImage: Bitmap) {
                        if (imageView.getTag(R.id.placeImgView) != imageSrc) return
                        imageView.visibility = View.VISIBLE
                        imageView.setImageBitmap(loadedImage)
                    }

                    override fun onLoadImageFailed() {
                        if (imageView.getTag(R.id.placeImgView) != imageSrc) return
                        imageView.visibility = View.VISIBLE
                        // Fallback image: the img_no_image resource must be a bitmap drawable for
                        // the BitmapDrawable cast to hold, and BitmapUtils.withDefaultBackground
                        // is applied to it before display.
                        val placeHolder = context.getDrawable(R.drawable.img_no_image)
                        val bitmap = (placeHolder as BitmapDrawable).bitmap
                        imageView.setImageBitmap(BitmapUtils.withDefaultBackground(context, bitmap))
                    }
                })

        }

    }

}
