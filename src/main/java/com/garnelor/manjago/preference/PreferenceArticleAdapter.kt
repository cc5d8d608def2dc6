/*
 * Shows a list of preference articles in a RecyclerView, each row with a title, a source line, an
 * image loaded through BitmapUtils, a star and a divider-like indicator. The adapter creates each
 * holder and wires its click handlers once, and fills the row on every bind. Clicks on a row or
 * its star go to the single registered Listener as an adapter position. updateItems swaps in a new
 * list and uses DiffUtil so only the rows that changed get notified.
 */
package com.garnelor.manjago.preference

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.garnelor.manjago.R
import com.garnelor.manjago.base.view.RoundishImageView
import com.garnelor.manjago.preference.viewmodel.PreferenceArticleViewModel
import com.garnelor.manjago.utils.BitmapUtils

/**
 * items is replaced whole by updateItems, and context is used only to build the fallback image
 * when loading fails.
 */
class PreferenceArticleAdapter(var items: List<PreferenceArticleViewModel>, val context: Context) :
        RecyclerView.Adapter<PreferenceArticleAdapter.ViewHolder>() {
    private var listener: PreferenceArticleAdapter.Listener? = null

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.titleView?.text = items[position].description
        holder.subTitleView?.text= items[position].source
        // Both callbacks make the image visible, so the row ends up with either the loaded bitmap
        // or the processed no-image bitmap.
        BitmapUtils.loadImage(holder.imgView, items[position].imgSrc, BitmapUtils.ScaleType.CENTER_CROP, object : BitmapUtils.LoadImageListener{
            override fun onImageLoaded(loadedImage: Bitmap) {
                holder?.imgView?.visibility = View.VISIBLE

                holder?.imgView?.setImageBitmap(loadedImage)
            }

            override fun onLoadImageFailed() {
                holder?.imgView?.visibility = View.VISIBLE
                // The cast needs img_no_image to resolve to a BitmapDrawable; any other drawable
                // type throws ClassCastException here.
                val drawable = ResourcesCompat.getDrawable(context.resources, R.drawable.img_no_image, null);
                val originBitmap = (drawable as BitmapDrawable).bitmap
                holder?.imgView?.setImageBitmap(BitmapUtils.processBitmap(context, originBitmap))
            }
        })

        // Both branches set visibility because holders are recycled: a GONE left from the last row
        // would otherwise stick to a row that is not last.
        if (items[position].lastItem) {
            holder.indicatorView!!.visibility = View.GONE
        } else {
            holder.indicatorView!!.visibility = View.VISIBLE
        }

        // The value is set on every bind for the same recycling reason, so a reused holder does
        // not keep a star from an earlier item.
        holder.star?.isSelected = items[position].starred
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_preference_articles_item, parent, false)
        val viewHolder = PreferenceArticleAdapter.ViewHolder(view)
        // Listeners are attached once per holder rather than per bind, so the position is read at
        // click time instead of being captured here.
        viewHolder.view.setOnClickListener { handleItemClick(viewHolder, it) }
        // The !! requires the row layout to contain R.id.star; a layout without it throws on
        // holder creation.
        viewHolder.star!!.setOnClickListener { handleStarClick(viewHolder, it)}
        return viewHolder
    }

    private fun handleItemClick(holder: PreferenceArticleAdapter.ViewHolder, view: View) {
        listener?.let {
            // bindingAdapterPosition is RecyclerView.NO_POSITION (-1) when the holder is no longer
            // bound, and such a tap is dropped.
            if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) it.onItemClick(holder.bindingAdapterPosition)
        }
    }

    private fun handleStarClick(holder: ViewHolder, it: View) {
        listener?.let {
            if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) it.onStarClick(holder.bindingAdapterPosition)
        }
    }


    fun updateItems(newList: List<PreferenceArticleViewModel>) {
        // The diff is computed against the current items and dispatched before the field is
        // reassigned.
        val diffCallback = PreferenceArticleDiffCallback(newList, this@PreferenceArticleAdapter.items)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        diffResult.dispatchUpdatesTo(this)
        this@PreferenceArticleAdapter.items = newList
    }

    fun setListener(listener: PreferenceArticleAdapter.Listener) {
        this.listener = listener
    }


    interface Listener {
        fun onItemClick(position: Int)
        fun onStarClick(position: Int)
    }

    /**
     * Views are looked up once per holder; each one is null if the inflated layout lacks its id.
     */
    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view){
        val imgView: RoundishImageView?
        val titleView : TextView?
        val subTitleView: TextView?
        val star : ImageView?
        val indicatorView: View?
        val shadowView: View?

        init {
            imgView=view.findViewById(R.id.LinkImgView1)
            titleView = view.findViewById(R.id.LinkTitle1)
            subTitleView = view.findViewById(R.id.LinkSubTitle1)
            star = view.findViewById(R.id.star)
            indicatorView = view.findViewById(R.id.indicatorView)
            shadowView = view.findViewById(R.id.shadowView)
        }
    }
}
