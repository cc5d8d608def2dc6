/*
 * Renders a message body holding one or more link previews, either as one large card that also
 * receives the thumbnail's width and height or as a stack of up to three rows, each with a small
 * and a large variant. initView inflates the layout once, collects three small rows, three large
 * rows and two dividers, and wires click handlers to fixed positions. bindBody sets margins,
 * chooses which container is visible, caps the link count at the content's maximum and passes it
 * to bindLinkContent, which fills either the single card or the rows through bindMultiLinks.
 * onDetailChanged later refreshes only the star state through setStars, using the same count rule.
 */
package com.garnelor.manjago.messaging.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garnelor.manjago.R;
import com.garnelor.manjago.messaging.LinkTemplateClickType;
import com.garnelor.manjago.messaging.model.LinkTemplate;
import com.garnelor.manjago.messaging.viewModel.MessageItem;
import com.garnelor.manjago.messaging.viewModel.MessageLinkContentItem;
import com.garnelor.manjago.utils.BitmapUtils;
import com.garnelor.manjago.utils.DateUtils;

import java.util.ArrayList;

public class MessageLinkTemplate extends Message {

  /**
   * Values compared with a link's layoutType; in bindMultiLinks any value other than LAYOUT_LARGE,
   * including null, gets the small row.
   */
  public static final String LAYOUT_SMALL = "SMALL";
  public static final String LAYOUT_LARGE = "LARGE";
  /**
   * Container for the row stack; its rows and dividers are looked up inside it, so hiding it hides
   * them all.
   */
  private LinearLayout multiTemplate;
  private SingleLinkTemplateItem singleTemplate;
  /**
   * Parallel to largeMultiLinks: index i in both lists is the row for link i, and both hold
   * exactly three views after initView.
   */
  private ArrayList<LinkTemplateSmallItem> smallMultiLinks;
  private ArrayList<LinkTemplateLargeItem> largeMultiLinks;
  private Context context;
  private int layoutId;
  /**
   * Two dividers; the loop that hides unused rows treats divider i-1 as the one above row i, so
   * row 0 has none.
   */
  private ArrayList<View> dividers;
  /**
   * May be null, in which case every click is dropped.
   */
  private Listener listener;

  public MessageLinkTemplate(Context context, int id) {
    super(context, id);
  }

  public MessageLinkTemplate(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Shows link i in either its large or small view and hides the other variant, then hides every
   * row from linkCount up to three along with the divider above it. For example, linkCount 2 shows
   * rows 0 and 1 and hides row 2 and divider 1, while divider 0 stays visible. linkCount must not
   * exceed three or the link list size, or get throws IndexOutOfBoundsException.
   */
  private void bindMultiLinks(int linkCount, MessageLinkContentItem item) {
    for (int i = 0; i < linkCount; i++) {

      LinkTemplate model = (LinkTemplate) item.getLinks().get(i);

      LinkTemplateSmallItem smallView = smallMultiLinks.get(i);
      LinkTemplateLargeItem largeView = largeMultiLinks.get(i);

      LinkTemplate linkContent = (LinkTemplate) item.getLinks().get(i);

      // A link without a thumbnail is bound with an empty image URL.
      String imageURL;
      if (linkContent.thumbnail != null) {
        imageURL = linkContent.thumbnail.getUrl();
      } else {
        imageURL = "";
      }
      String contentLabel;
      // The label is the formatted publish date, then a bullet separator, then the site name.
      contentLabel = String.format("%1$s", DateUtils.getRelativeTimeAgo(context, linkContent.pubDate));

      contentLabel = String.format("%1$s \u2022 %2$s", contentLabel, linkContent.siteName);

      // Exact, case-sensitive match.
      if (LAYOUT_LARGE.equals(model.layoutType)) {
        largeView.setVisibility(View.VISIBLE);

        largeView.bind(
            linkContent.url,
            imageURL,
            linkContent.text,
            contentLabel,
            linkContent.starred,
            linkContent.hasCoverage);
        smallView.setVisibility(View.GONE);
      } else {
        smallView.setVisibility(View.VISIBLE);
        smallView.bind(
            linkContent.url,
            imageURL,
            linkContent.text,
            contentLabel,
            linkContent.starred,
            linkContent.hasCoverage);
        largeView.setVisibility(View.GONE);
      }
    }
    // The bound is the row count, which is three, so every row past the last link is hidden.
    for (int i = linkCount; i < smallMultiLinks.size(); i++) {
      largeMultiLinks.get(i).setVisibility(GONE);
      smallMultiLinks.get(i).setVisibility(GONE);
      // Row 0 has no divider above it.
      if (i > 0) {
        dividers.get(i - 1).setVisibility(GONE);
      }
    }
  }

  /**
   * These four handlers pass a click type and the row position captured in setClickListeners to
   * the listener; the clicked view is not used.
   */
  private void onItemClicked(int position, View v) {
    if (listener != null) {
      listener.onClick(LinkTemplateClickType.ITEM, position);
    }
  }

  private void onMenuClicked(int position, View v) {
    if (listener != null) {
      listener.onClick(LinkTemplateClickType.MENU, position);
    }
  }

  private void onStarClicked(int position, View v) {
    if (listener != null) {
      listener.onClick(LinkTemplateClickType.STAR, position);
    }
  }

  private void onViewStoryClicked(int position, View v) {
    if (listener != null) {
      listener.onClick(LinkTemplateClickType.VIEW_STORY, position);
    }
  }

  /**
   * The whole row reports ITEM, and its btnMore, btnStar and btnViewStory children report MENU,
   * STAR and VIEW_STORY. Every view passed in must contain those three ids or the lookup returns
   * null and the call fails. The position is captured once, so a recycled row keeps the same
   * index.
   */
  private void setClickListeners(View parent, int position) {

    parent.setOnClickListener(v -> onItemClicked(position, v));
    ((View) parent.findViewById(R.id.btnMore)).setOnClickListener(v -> onMenuClicked(position, v));
    ((View) parent.findViewById(R.id.btnStar))
        .setOnClickListener(v -> onStarClicked(position, v));
    ((View) parent.findViewById(R.id.btnViewStory))
        .setOnClickListener(v -> onViewStoryClicked(position, v));
  }

  /**
   * Both dividers are first made visible again because an earlier bind of a recycled view may have
   * hidden them. The single card is used only for exactly one link whose layout is LARGE and whose
   * thumbnail is present with a non-empty URL, which is the same test bindBody uses to show that
   * card; the two tests must change together.
   */
  private void bindLinkContent(int linkCount, MessageLinkContentItem linkContent) {
    dividers.get(0).setVisibility(VISIBLE);
    dividers.get(1).setVisibility(VISIBLE);
    if (linkCount == 1) {
      LinkTemplate model = (LinkTemplate) linkContent.getLinks().get(0);
      if (LAYOUT_LARGE.equals(model.layoutType) && model.thumbnail != null) {
        // render as single template
        if (!"".equals(model.thumbnail.getUrl())) {
          String contentLabel;
          contentLabel = String.format("%1$s", DateUtils.getRelativeTimeAgo(context, model.pubDate));
          contentLabel = String.format("%1$s \u2022 %2$s", contentLabel, model.siteName);
          singleTemplate.bindLink(
              model.url,
              model.thumbnail.getUrl(),
              model.thumbnail.getWidth(),
              model.thumbnail.getHeight(),
              model.text,
              contentLabel,
              model.starred,
              model.hasCoverage);
          // In single-card mode the row stack is hidden, so its dividers are hidden too.
          dividers.get(0).setVisibility(GONE);
          dividers.get(1).setVisibility(GONE);

        } else {
          bindMultiLinks(linkCount, linkContent);
        }
      } else {
        bindMultiLinks(linkCount, linkContent);
      }
    } else {
      bindMultiLinks(linkCount, linkContent);
    }
  }

  /**
   * Sets the container spacing first, then visibility, then binds. With action items, the stack
   * gets 10dp side margins, no bottom margin and the single card gets its border background.
   * Without them, both containers get a bottom margin of 6dp under the livefeed layout and 12dp
   * otherwise.
   */
  @Override
  protected void bindBody(MessageItem item) {

    if (!item.getActionItems().isEmpty()) {
      ViewGroup.MarginLayoutParams layoutParams =
          (ViewGroup.MarginLayoutParams) this.multiTemplate.getLayoutParams();
      int value = BitmapUtils.dpToPx(10, mContext);
      layoutParams.setMargins(value, 0, value, 0);
      multiTemplate.setBackgroundResource(R.drawable.timeline_actionblock_allcurve_multilink);
      singleTemplate.setBorderBackground(true);
    } else {
      ViewGroup.MarginLayoutParams layoutParams =
          (ViewGroup.MarginLayoutParams) this.multiTemplate.getLayoutParams();
      int value = BitmapUtils.dpToPx(10, mContext);
      int bottomSpaceValue;
      if (layoutResource == R.layout.message_livefeed) {
        bottomSpaceValue = 6;
      } else {
        bottomSpaceValue = 12;
      }
      layoutParams.setMargins(value, 0, value, BitmapUtils.dpToPx(bottomSpaceValue, mContext));
      multiTemplate.setBackgroundResource(R.drawable.timeline_actionblock_allcurve_multilink);

      ((ViewGroup.MarginLayoutParams) singleTemplate.getLayoutParams()).setMargins(0, 0, 0, BitmapUtils.dpToPx(bottomSpaceValue, mContext));
      singleTemplate.setBorderBackground(false);
    }

    MessageLinkContentItem linkContent = (MessageLinkContentItem) item.getContentItem();
    // Visibility follows the same rule bindLinkContent uses: only one LARGE link with a non-empty
    // thumbnail URL shows the single card, and every other case shows the row stack.
    if (linkContent.getLinks().size() == 1) {
      LinkTemplate model = (LinkTemplate) linkContent.getLinks().get(0);
      if (model.thumbnail == null) {
        singleTemplate.setVisibility(View.GONE);
        multiTemplate.setVisibility(View.VISIBLE);
      } else {
        if ("".equals(model.thumbnail.getUrl())) {
          singleTemplate.setVisibility(View.GONE);
          multiTemplate.setVisibility(View.VISIBLE);
        } else {
          if (LAYOUT_LARGE.equals(model.layoutType)) {
            singleTemplate.setVisibility(View.VISIBLE);
            multiTemplate.setVisibility(View.GONE);
          } else {
            singleTemplate.setVisibility(View.GONE);
            multiTemplate.setVisibility(View.VISIBLE);
          }
        }
      }
    } else {
      singleTemplate.setVisibility(View.GONE);
      multiTemplate.setVisibility(View.VISIBLE);
    }
    // The count is the smaller of the link count and getMaxPreviewCount, so five links with a maximum of
    // 3 give 3. The comparison unboxes getMaxPreviewCount, so it must not be null.
    int linkCount =
        linkContent.getLinks().size() > linkContent.getMaxPreviewCount()
            ? linkContent.getMaxPreviewCount().intValue()
            : linkContent.getLinks().size();
    bindLinkContent(linkCount, linkContent);
  }

  /**
   * Stores the context that bindMultiLinks and bindLinkContent use for date formatting, then
   * inflates the template into bodyContent. All six rows start GONE until bindMultiLinks shows the
   * ones in use. Listeners are attached once here, and the single card reports position 0.
   */
  @Override
  protected void initView(Context context, int layoutResource) {
    this.context = context;
    this.layoutId = layoutResource;
    super.initView(context, layoutResource);

    smallMultiLinks = new ArrayList<>();
    largeMultiLinks = new ArrayList<>();
    dividers = new ArrayList<>();

    LayoutInflater.from(context).inflate(R.layout.message_link_template, bodyContent, true);

    singleTemplate = bodyContent.findViewById(R.id.timelineSingleLinkTemplate);
    multiTemplate = bodyContent.findViewById(R.id.timelineMultiLinkTemplate);
    smallMultiLinks.add(multiTemplate.findViewById(R.id.timelineMultiLink1));
    smallMultiLinks.add(multiTemplate.findViewById(R.id.timelineMultiLink2));
    smallMultiLinks.add(multiTemplate.findViewById(R.id.timelineMultiLink3));

    smallMultiLinks.get(0).setVisibility(View.GONE);
    smallMultiLinks.get(1).setVisibility(View.GONE);
    smallMultiLinks.get(2).setVisibility(View.GONE);
    largeMultiLinks.add(multiTemplate.findViewById(R.id.timelineMultiLinkLarge1));
    largeMultiLinks.add(multiTemplate.findViewById(R.id.timelineMultiLinkLarge2));
    largeMultiLinks.add(multiTemplate.findViewById(R.id.timelineMultiLinkLarge3));

    largeMultiLinks.get(0).setVisibility(View.GONE);
    largeMultiLinks.get(1).setVisibility(View.GONE);
    largeMultiLinks.get(2).setVisibility(View.GONE);

    dividers.add(multiTemplate.findViewById(R.id.timelineMultiLinkDivider1));
    dividers.add(multiTemplate.findViewById(R.id.timelineMultiLinkDivider2));

    setClickListeners(singleTemplate, 0);
    setClickListeners(smallMultiLinks.get(0), 0);
    setClickListeners(smallMultiLinks.get(1), 1);
    setClickListeners(smallMultiLinks.get(2), 2);

    setClickListeners(largeMultiLinks.get(0), 0);
    setClickListeners(largeMultiLinks.get(1), 1);
    setClickListeners(largeMultiLinks.get(2), 2);
  }

  /**
   * Clears the images of the small rows and the single card; the large rows are not touched here.
   */
  @Override
  public void reset() {
    for (int i = 0; i < smallMultiLinks.size(); i++) {
      smallMultiLinks.get(i).clearImage();
    }
    singleTemplate.clearImage();
  }

  /**
   * Recomputes the capped count the same way bindBody does and updates only the stars, without
   * rebinding text or images.
   */
  @Override
  protected void onDetailChanged(MessageItem item) {
    MessageLinkContentItem linkContent = (MessageLinkContentItem) item.getContentItem();
    int linkCount =
        linkContent.getLinks().size() > linkContent.getMaxPreviewCount()
            ? linkContent.getMaxPreviewCount().intValue()
            : linkContent.getLinks().size();
    setStars(linkCount, linkContent);
  }

  /**
   * Chooses the view to update the way the layout was chosen. With one link whose layoutType is
   * exactly LARGE and which has a thumbnail with a non-empty URL, the single card is updated;
   * otherwise each link's large or small row is updated by its layoutType. As in bindMultiLinks,
   * any layoutType other than LARGE, including null, selects the small row.
   */
  public void setStars(int linkCount, MessageLinkContentItem linkContent) {
    if (linkCount == 1) {
      LinkTemplate model = (LinkTemplate) linkContent.getLinks().get(0);
      if (LAYOUT_LARGE.equals(model.layoutType)
          && model.thumbnail != null && !"".equals(model.thumbnail.getUrl())) {
        singleTemplate.setStar(model.starred);
      } else {
        for (int i = 0; i < linkCount; i++) {
          LinkTemplateSmallItem smallView = smallMultiLinks.get(i);
          LinkTemplateLargeItem largeView = largeMultiLinks.get(i);
          LinkTemplate linkContent2 = (LinkTemplate) linkContent.getLinks().get(i);
          if (LAYOUT_LARGE.equals(linkContent2.layoutType)) {
            largeView.setStar(linkContent2.starred);
          } else {
            smallView.setStar(linkContent2.starred);
          }
        }
      }
    } else {
      for (int i = 0; i < linkCount; i++) {
        LinkTemplate model = (LinkTemplate) linkContent.getLinks().get(i);
        LinkTemplateSmallItem smallView = smallMultiLinks.get(i);
        LinkTemplateLargeItem largeView = largeMultiLinks.get(i);
        LinkTemplate linkContent2 = (LinkTemplate) linkContent.getLinks().get(i);
        if (LAYOUT_LARGE.equals(model.layoutType)) {
          largeView.setStar(linkContent2.starred);
        } else {
          smallView.setStar(linkContent2.starred);
        }
      }
    }
  }

  /**
   * Replaces any earlier listener; null turns click reporting off.
   */
  public void setListener(Listener listener) {
    this.listener = listener;
  }

  /**
   * position is the row index from 0 to 2, and the single card always reports 0.
   */
  public interface Listener {
    void onClick(LinkTemplateClickType clickType, int position);
  }
}
