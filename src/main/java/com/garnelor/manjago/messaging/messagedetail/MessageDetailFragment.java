/*
 * Hosts the message detail screen: a caption header above a RecyclerView of detail items, a
 * presenter that supplies the data, and a host activity that handles navigation and sharing. Setup
 * must happen in order. onAttach takes the host as Listener, onCreate builds and starts the
 * presenter and the adapter, and onViewCreated finds the header and attaches the adapter. Only
 * after that can showHeader pad the list by the header's height. Presenter calls arrive through
 * the contract's view methods and go on to the adapter or to the host, while adapter clicks go
 * back to the presenter.
 */
package com.garnelor.manjago.messaging.messagedetail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnelor.manjago.Analytic;
import com.garnelor.manjago.R;
import com.garnelor.manjago.base.BaseFragment;
import com.garnelor.manjago.base.OnSnackMenuShare;
import com.garnelor.manjago.messaging.CommonContract;
import com.garnelor.manjago.messaging.LinkTemplateClickType;
import com.garnelor.manjago.messaging.messagedetail.view.MessageCaptionDetailTemplate;
import com.garnelor.manjago.messaging.messagedetail.viewModel.MessageCaptionDetailItem;
import com.garnelor.manjago.messaging.messagedetail.viewModel.MessageDetailItem;
import com.garnelor.manjago.messaging.repository.MessageRepository;
import com.garnelor.manjago.preference.repository.PreferenceRepository;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class MessageDetailFragment extends BaseFragment
	implements MessageDetailAdapter.Listener
	, MessageDetailContract.View
	, OnSnackMenuShare {

	@NonNull
	private MessageDetailAdapter mMessageDetailAdapter;
	@NonNull
	private RecyclerView mRecyclerView;
	@NonNull
	private Listener mListener;
	@NonNull
	private MessageCaptionDetailTemplate header;
	@NonNull
	private MessageDetailContract.Presenter mPresenter;

	/**
	 * Must be implemented by the host activity; onAttach throws otherwise.
	 */
	public interface Listener extends CommonContract.SnackbarListener, CommonContract.LinkTemplateListener, CommonContract.AttachmentListener {
		void onBack(Context context);

		@Override
		void onAttachmentUploaded(String url);
	}

	/**
	 * A fragment created any other way has no arguments, and onCreate then fails when it reads
	 * message_id.
	 */
	public static MessageDetailFragment newInstance(String id) {

		final MessageDetailFragment fragment = new MessageDetailFragment();
		final Bundle args = new Bundle();
		args.putString("message_id", id);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onCreate(@Nullable final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final String id = getArguments().getString("message_id");

		// start runs here, before onCreateView, so the header and list fields are still unset at
		// that point.
		mPresenter = new MessageDetailPresenter(id
			, this
			, MessageRepository.getInstance(getContext())
			, PreferenceRepository.Shared.getRepository(getContext())
			, getContext());

		mPresenter.start();
		// Created in onCreate so that setupRecyclerView in onViewCreated always finds it.
		mMessageDetailAdapter = new MessageDetailAdapter(this, "default");
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_timeline_detail, container, false);
	}

	@Override
	public void onResume() {
		super.onResume();
		mPresenter.resume();
	}

	/**
	 * The presenter is paused on stop, not on pause, and resumed again in onResume.
	 */
	@Override
	public void onStop() {
		super.onStop();
		mPresenter.pause();
	}

	@Override
	public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		header = view.findViewById(R.id.header);
		setupRecyclerView(view);
	}

	@Override
	public void showHeader(@NonNull final MessageCaptionDetailItem caption) {
		header.setMessageDetailBodyContent(caption);
		header.setOnCloseListener(this::onCloseClicked);
		// The header's height is known only after layout, so this waits for one global layout pass
		// and removes itself so it runs once. It then pads the list's top by that height, turns
		// off clip-to-padding so rows still draw in the padded area as they scroll, and calls
		// G1(0).
		header.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				header.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				mRecyclerView.setPadding(0, header.getMeasuredHeight(), 0, 0);
				mRecyclerView.setClipToPadding(false);
				mRecyclerView.scrollToPosition(0);
			}
		});
	}

	@Override
	public void onDetailClick(int pos) {
		// The screen name from getFragmentName is passed where the presenter takes a channel id.
		mPresenter.handleDetailClick(pos, getFragmentName());
	}

	@Override
	public void onMenuShare(@NotNull String id, int pos) {
		mPresenter.onStoryClick(id, pos);
	}

	@Override
	public void onAttach(final Context context) {
		super.onAttach(context);
		try {
			// onAttach runs before onCreate, so mListener is set before the presenter can reach
			// any relay method.
			mListener = (Listener) context;
		} catch (final ClassCastException e) {

			throw new ClassCastException(
				context.toString() + " must implement " + getClass().getName() + ".Listener");
		}
	}

	@Override
	public void showMessage2(String message) {
		mListener.showMessage2(message);
	}

	/**
	 * From here on, the view methods only relay their arguments to the host Listener, so the host
	 * decides what each one does.
	 */
	@Override
	public void shareLink(@NonNull final String id, @NonNull final String title, @NonNull final String url,  @NonNull final String shareUrl) {
		mListener.onAttachmentAdded(id, title, url, shareUrl);
	}

	@Override
	public void openUrl(@NonNull final String url) {
		mListener.onAttachmentUploaded(url);
	}

	@Override
	public void openStory(@NonNull final String id, @NonNull final String channelId) {
		mListener.onLinkCopied(id ,channelId);
	}

	@Override
	public void openSiteDetail(@NonNull final String id, @NonNull final String channelId, int pos) {
		mListener.onLinkStarred(id, channelId, pos);
	}

	@Override
	public void onLinkTemplateClick(int pos, LinkTemplateClickType type) {
		mPresenter.onLinkClick(pos, type, getFragmentName());
	}

	@Override
	public void updateMessageItem(@NonNull final MessageDetailItem item, final int pos, final MessageDetailAdapter.MessageDetailAdapterUpdateType type) {
		mMessageDetailAdapter.updateItem(item, pos, type);
	}

	@Override
	public String getFragmentName() {
		// Also used as the analytics screen name in onCloseClicked.
		return "MessageDetails";
	}

	@Override
	public void setPresenter(@NonNull MessageDetailContract.Presenter presenter) {
		mPresenter = presenter;
	}

	@Override
	public void shareMessageTo(@NonNull final String id, @NonNull final String title, @NonNull final String url,  @NonNull final String shareUrl) {
		mListener.onLinkOpened(url, shareUrl, id, title);
	}

	@Override
	public void showMessages(@NonNull final ArrayList<MessageDetailItem> messages) {
		mMessageDetailAdapter.setMessageDetailList(messages);
	}

	@NonNull
	private static MessageCaptionDetailTemplate getHeader(@NonNull final MessageDetailFragment fragment) {
		return fragment.header;
	}

	private void setupRecyclerView(final View view) {
		mRecyclerView = view.findViewById(R.id.recyclerViewTimeline);

		final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);


		mRecyclerView.setLayoutManager(linearLayoutManager);
		mRecyclerView.setAdapter(mMessageDetailAdapter);

		// Each scroll turns the estimated offset into a header hide progress. With a 200 px
		// header, row 0 starts at top 200 because of the padding, so the offset is -200 and
		// progress is 1.0. At top 50 the offset is -50, giving 50 / 200 = 0.25. An offset of
		// exactly 0 gives 0, unless the header's padding is not set yet, when it also gives 1.0.
		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(@NonNull final RecyclerView recyclerView, final int dx, final int dy) {
				super.onScrolled(recyclerView, dx, dy);

				final int scrollY = computeScrollOffset(recyclerView);

				if (scrollY == -getHeader(MessageDetailFragment.this).getMeasuredHeight()
						|| (scrollY == 0 && recyclerView.getPaddingTop() == 0))
					getHeader(MessageDetailFragment.this).applyHideProgress(1.0f);
				else {
					final float hideProgress = (float) -scrollY / (float) getHeader(MessageDetailFragment.this).getMeasuredHeight();
					getHeader(MessageDetailFragment.this).applyHideProgress(hideProgress);
				}
			}
		});
	}

	/**
	 * Estimates the scroll distance as the position from x2() times the first visible row's
	 * height, minus that row's top, so all rows above it are treated as the same height. Returns 0
	 * when R gives no view. Example: position 2, height 300 and top -100 give 600 + 100 = 700.
	 */
	public int computeScrollOffset(@NonNull final RecyclerView recyclerView) {

		final LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
		final int position = manager.findFirstVisibleItemPosition();
		final View firstVisibleChildView = ((LinearLayoutManager) recyclerView.getLayoutManager()).findViewByPosition(position);
		if (firstVisibleChildView == null) return 0;

		final int itemHeight = firstVisibleChildView.getHeight();
		return (position) * itemHeight - firstVisibleChildView.getTop();
	}

	/**
	 * Closes first, then logs a "Close" event under the screen name.
	 */
	private void onCloseClicked() {

		close();
		Analytic.logEvent(getFragmentName(), "Close");
	}

	@Override
	public void close() {
		// Hands control back to the host with the current context; reached from the header's close
		// button.
		mListener.onBack(getContext());
	}
}
