/*
 * Shows message detail items in a RecyclerView, builds a different template view for each item
 * type, and forwards clicks to a Listener as adapter positions. The item list is the one piece of
 * shared state. getItemViewType, getItemCount and both bind methods read it by position.
 * setMessageDetailList replaces it whole, and updateItem replaces one slot. Click callbacks are
 * wired once per holder when it is created. A full bind fills the whole template body, while a
 * payload bind carrying STAR refreshes only the star.
 */
package com.garnelor.manjago.messaging.messagedetail;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.garnelor.manjago.messaging.LinkTemplateClickType;
import com.garnelor.manjago.messaging.messagedetail.view.LinkTemplateListener;
import com.garnelor.manjago.messaging.messagedetail.view.MessageCaptionDetailTemplate;
import com.garnelor.manjago.messaging.messagedetail.view.MessageDetail;
import com.garnelor.manjago.messaging.messagedetail.view.MessageImageDetailTemplate;
import com.garnelor.manjago.messaging.messagedetail.view.MessageLinkDetailLargeTemplate;
import com.garnelor.manjago.messaging.messagedetail.view.MessageLinkDetailSmallTemplate;
import com.garnelor.manjago.messaging.messagedetail.viewModel.MessageDetailItem;
import com.garnelor.manjago.messaging.messagedetail.viewModel.MessageDetailType;

import java.util.ArrayList;
import java.util.List;

public class MessageDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private static final String TAG_ERROR = "[HUGO:MSG_DETAIL_ADPTR]";
	private static final String MSG_FAILED_CREATE_VIEWHOLDER = "[HUGO:ERROR] Create view holder failed.";

	private Listener listener;

	private String channelId;

	public MessageDetailAdapter(Listener listener, String channel) {
		this.listener = listener;
		this.channelId = channel;
	}

	/**
	 * The position passed to these callbacks is read from the holder at click time. close is part
	 * of the contract but is never called from this adapter.
	 */
	public interface Listener {
		void onLinkTemplateClick(int pos, LinkTemplateClickType type);
		void onDetailClick(int pos);
		void close();
	}

	/**
	 * Serves both as the updateItem mode and as the notifyItemChanged payload. ITEM leads to a
	 * full rebind, and STAR lets the payload bind touch only the star.
	 */
	public enum MessageDetailAdapterUpdateType {
		ITEM,
		STAR
	}

	@Override
	public int getItemViewType(int position) {
		// Returns the stored item's type code. MessageDetailType.create turns this code into a
		// template, and onBindViewHolder switches on it (1 small link, 2 large link, 3 image).
		return mMessageDetailList.get(position).getDetailType();
	}

	@NonNull
	private ArrayList<MessageDetailItem> mMessageDetailList = new ArrayList<>();

	/**
	 * Keeps the given list itself rather than a copy, so later changes the caller makes to it show
	 * up here. notifyDataSetChanged then rebinds every row.
	 */
	public void setMessageDetailList(@NonNull ArrayList<MessageDetailItem> messageDetailList) {
		mMessageDetailList = messageDetailList;
		notifyDataSetChanged();
	}

	/**
	 * pos must be an index within the current list, or ArrayList.set throws. Example:
	 * updateItem(item, 4, STAR) stores item at 4 and calls notifyItemChanged(4, STAR), which
	 * reaches the payload bind with [STAR] and redraws only the star. ITEM sends no payload, so
	 * the full bind runs instead.
	 */
	public void updateItem(MessageDetailItem item, int pos, MessageDetailAdapterUpdateType type) {
		mMessageDetailList.set(pos, item);
		if (type.equals(MessageDetailAdapterUpdateType.ITEM)) {
			notifyItemChanged(pos);
		} else if (type.equals(MessageDetailAdapterUpdateType.STAR)) {
			notifyItemChanged(pos, MessageDetailAdapterUpdateType.STAR);
		}
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {

		@NonNull
		public MessageDetail messageDetail;

		public ViewHolder(@NonNull View itemView) {
			super(itemView);
			// Every view MessageDetailType.create returns must be a MessageDetail, or this cast
			// throws ClassCastException.
			messageDetail = (MessageDetail) itemView;
		}
	}

	@Override
	public int getItemCount() {
		return mMessageDetailList.size();
	}

	@Nullable
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

		try {

			// The holder is built before the listeners so the callbacks can capture it and read
			// its position later.
			final MessageDetail messageDetail = MessageDetailType.create(parent,viewType);
			final MessageDetailAdapter.ViewHolder viewHolder = new MessageDetailAdapter.ViewHolder(messageDetail);

			// Each callback reads getBindingAdapterPosition when the click happens, so it follows
			// the row after inserts or moves. If the holder is no longer bound, the value is
			// RecyclerView.NO_POSITION and is passed on unchanged.
			if (messageDetail instanceof MessageLinkDetailSmallTemplate) {

				((MessageLinkDetailSmallTemplate) messageDetail).setListener(new LinkTemplateListener() {
					@Override
					public void onItemClick() {
						listener.onLinkTemplateClick(viewHolder.getBindingAdapterPosition(), LinkTemplateClickType.STAR);
					}

					@Override
					public void onStarClick() {
						listener.onLinkTemplateClick(viewHolder.getBindingAdapterPosition(), LinkTemplateClickType.VIEW_STORY);
					}

					@Override
					public void onMenuClick() {
						listener.onLinkTemplateClick(viewHolder.getBindingAdapterPosition(), LinkTemplateClickType.ITEM);
					}

					@Override
					public void onViewStoryClick() {
						listener.onLinkTemplateClick(viewHolder.getBindingAdapterPosition(), LinkTemplateClickType.MENU);
					}
				});
			} else if (messageDetail instanceof MessageLinkDetailLargeTemplate) {

				((MessageLinkDetailLargeTemplate) messageDetail).setListener(new LinkTemplateListener() {
					@Override
					public void onItemClick() {
						listener.onLinkTemplateClick(viewHolder.getBindingAdapterPosition(), LinkTemplateClickType.STAR);
					}

					@Override
					public void onStarClick() {
						listener.onLinkTemplateClick(viewHolder.getBindingAdapterPosition(), LinkTemplateClickType.VIEW_STORY);
					}

					@Override
					public void onMenuClick() {
						listener.onLinkTemplateClick(viewHolder.getBindingAdapterPosition(), LinkTemplateClickType.ITEM);
					}

					@Override
					public void onViewStoryClick() {
						listener.onLinkTemplateClick(viewHolder.getBindingAdapterPosition(), LinkTemplateClickType.MENU);
					}
				});
			} else if (messageDetail instanceof MessageImageDetailTemplate) {
				((MessageImageDetailTemplate) messageDetail).setOnClickListener((v) -> this.onImageClick(viewHolder, v));
			} else if (messageDetail instanceof MessageCaptionDetailTemplate) {
				((MessageCaptionDetailTemplate) messageDetail).setOnClickListener((v) -> this.onCaptionClick(viewHolder, v));
			}

			return viewHolder;
		} catch (Exception ex) {
			Log.e(TAG_ERROR, MSG_FAILED_CREATE_VIEWHOLDER, ex);
			return null;
		}
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
		final ViewHolder holder = (ViewHolder) viewHolder;
		final int viewType = getItemViewType(position);

		// View types other than 1, 2 and 3 receive no content in this method.
		switch (viewType) {
			// small link template
			case 1: {
				((MessageLinkDetailSmallTemplate) ((ViewHolder) holder).messageDetail)
					.setMessageDetailBodyContent(mMessageDetailList.get(position));
				break;
			}
			// large link template
			case 2: {
				((MessageLinkDetailLargeTemplate) ((ViewHolder) holder).messageDetail)
					.setMessageDetailBodyContent(mMessageDetailList.get(position));
				break;
			}
			// image template
			case 3: {
				((MessageImageDetailTemplate) ((ViewHolder) holder).messageDetail)
					.setMessageDetailBodyContent(mMessageDetailList.get(position));
				break;
			}
			default: {
				break;
			}
		}
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position, @NonNull List<Object> payloads) {

		// An empty payload list means a full update, such as an ITEM change or a fresh bind, so it
		// falls back to the plain bind.
		if (payloads.isEmpty()) {
			onBindViewHolder(viewHolder, position);
		}
		else {

			final ViewHolder holder = (ViewHolder) viewHolder;
			final int viewType = getItemViewType(position);

			switch (viewType) {
				// small link template
				case 1: {
					final MessageLinkDetailSmallTemplate template = (MessageLinkDetailSmallTemplate) holder
						.messageDetail;
					// RecyclerView may merge several pending payloads into one list. Each STAR
					// entry re-applies the star from the current item, and any other payload
					// object is ignored.
					for (final Object payload : payloads) {
						if (payload instanceof MessageDetailAdapterUpdateType) {
							final MessageDetailAdapterUpdateType payloadType = (MessageDetailAdapterUpdateType) payload;
							if (payloadType.equals(MessageDetailAdapterUpdateType.STAR))
								template.setMessageDetailStar(mMessageDetailList.get(position));
						}
					}
					break;
				}
				// large link template
				case 2: {
					final MessageLinkDetailLargeTemplate template = (MessageLinkDetailLargeTemplate) holder
						.messageDetail;
					for (final Object payload : payloads) {
						if (payload instanceof MessageDetailAdapterUpdateType) {
							final MessageDetailAdapterUpdateType payloadType = (MessageDetailAdapterUpdateType) payload;
							if (payloadType.equals(MessageDetailAdapterUpdateType.STAR))
								template.setMessageDetailStar(mMessageDetailList.get(position));
						}
					}
					break;
				}
				// Image and other view types do nothing on a payload bind, so a STAR payload
				// leaves them unchanged.
				default: {
					break;
				}
			}
		}
	}

	/**
	 * Image taps report only the position; the clicked view is not used.
	 */
	private void onImageClick(@NonNull final ViewHolder holder, final View view) {

		listener.onDetailClick(
			holder.getBindingAdapterPosition());
	}

	/**
	 * Caption taps go through the link callback with type ITEM rather than through onDetailClick.
	 */
	private void onCaptionClick(@NonNull final ViewHolder holder, final View view) {

		listener.onLinkTemplateClick(holder.getBindingAdapterPosition(), LinkTemplateClickType.ITEM);
	}
}
