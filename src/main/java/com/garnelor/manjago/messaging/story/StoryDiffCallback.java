/*
 * Tells DiffUtil how a story's link list changed: links are the same item when their URL matches,
 * and unchanged when their text, picture, layout and star are also the same.
 */
package com.garnelor.manjago.messaging.story;

import androidx.recyclerview.widget.DiffUtil;

import com.garnelor.manjago.messaging.messagedetail.viewModel.MessageLinkDetailItem;

import java.util.List;
import java.util.Objects;

public class StoryDiffCallback extends DiffUtil.Callback {

    private final List<MessageLinkDetailItem> newList;
    private final List<MessageLinkDetailItem> oldList;

    public StoryDiffCallback(List<MessageLinkDetailItem> newList, List<MessageLinkDetailItem> oldList) {
        this.newList = newList;
        this.oldList = oldList;
    }

    @Override
    public int getOldListSize() {
        return oldList == null ? 0 : oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList == null ? 0 : newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return Objects.equals(oldList.get(oldItemPosition).getUrl(), newList.get(newItemPosition).getUrl());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        MessageLinkDetailItem o = oldList.get(oldItemPosition);
        MessageLinkDetailItem n = newList.get(newItemPosition);
        return Objects.equals(o.getText(), n.getText()) && Objects.equals(o.getImgSrc(), n.getImgSrc())
                && Objects.equals(o.getLayoutType(), n.getLayoutType()) && o.isStar() == n.isStar();
    }
}
