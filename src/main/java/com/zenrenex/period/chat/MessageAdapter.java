/*
 * Binds the chat message list to a ListView with two row layouts, one for entries whose isFromMsg
 * is true and one for the rest. Each row keeps its child views in a ViewHolder stored as the row's
 * tag. Each row also tags its content view with its message, so late image results can tell
 * whether the row has since been reused. The entity renders its own content through one shared
 * ImageCache. Each row shows a progress bar or a failure icon according to the message's load
 * state.
 */
package com.zenrenex.period.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenrenex.period.LayoutIds;
import com.zenrenex.period.ViewIds;

import java.util.List;

public final class MessageAdapter extends BaseAdapter {
    private Context context = null;
    private List messages = null;
    private LayoutInflater inflater = null;

    /**
     * View type ids returned by getItemViewType; they must stay within 0 to getViewTypeCount()-1.
     */
    private int viewTypeSelf = 0;
    private int viewTypeOther = 1;
    private ImageCache imageCache = null;

    private View.OnLongClickListener longClickListener = null;
    private View.OnClickListener clickListener = null;

    public MessageAdapter(Context context, List data, View.OnLongClickListener longClickListener, View.OnClickListener clickListener) {
        this.context = context;
        messages = data;
        // One cache per adapter, so thumbnails survive row recycling and list refreshes.
        imageCache = new ImageCache(this.context);
        this.longClickListener = longClickListener;
        this.clickListener = clickListener;
        inflater = LayoutInflater.from(this.context);
    }

    public final int getCount() {
        return messages.size();
    }

    public final Object getItem(int i) {
        return messages.get(i);
    }

    public final long getItemId(int i) {
        // The position serves as the id, so ids shift when items are inserted before a row.
        return i;
    }

    public final int getItemViewType(int position) {
        // ListView only passes back a recycled view of the same type, so the layout inflated when
        // view is null always matches the entity on later binds.
        return ((MessageEntity)messages.get(position)).isFromMsg() ? viewTypeSelf : viewTypeOther;
    }

    public final int getViewTypeCount() {
        return 2;
    }

    public final View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        MessageEntity entity = (MessageEntity)messages.get(i);
        if (view == null) {
            viewHolder =  new ViewHolder(this);
            if (entity.isFromMsg()) {
                view = inflater.inflate(LayoutIds.fromMsgItem, null);
                viewHolder.captionView = (TextView) view.findViewById(ViewIds.fromMsgCaption);
                viewHolder.timeView = (TextView) view.findViewById(ViewIds.fromMsgTime);
                viewHolder.contentView = (TextView) view.findViewById(ViewIds.fromMsgContent);
                viewHolder.statusIcon = (ImageView) view.findViewById(ViewIds.fromMsgFailIcon);
                viewHolder.progressBar = (ProgressBar) view.findViewById(ViewIds.fromMsgProgress);
            } else {
                view = inflater.inflate(LayoutIds.toMsgItem, null);
                viewHolder.captionView = (TextView) view.findViewById(ViewIds.toMsgCaption);
                viewHolder.timeView = (TextView) view.findViewById(ViewIds.toMsgTime);
                viewHolder.contentView = (TextView) view.findViewById(ViewIds.toMsgContent);
                viewHolder.statusIcon = (ImageView) view.findViewById(ViewIds.toMsgFailIcon);
                viewHolder.progressBar = (ProgressBar) view.findViewById(ViewIds.toMsgProgress);
            }
            view.setTag(viewHolder);
        }
        // Reading the tag back covers both newly inflated and recycled rows.
        viewHolder = (ViewHolder) view.getTag();
        viewHolder.timeView.setText(entity.getSendTime());
        // Tags the view before rendering, so any image result started during render compares
        // against the current entity and not a stale one.
        viewHolder.contentView.setTag(entity);

        entity.render(context, imageCache, viewHolder.contentView);

        // SUCCESS hides both indicators, LOADING shows only the progress bar, and FAIL shows only
        // the icon.
        switch(entity.getLoadState()) {
            case SUCCESS:
            viewHolder.statusIcon.setVisibility(View.GONE);
            viewHolder.progressBar.setVisibility(View.GONE);
            break;
            case LOADING:
            viewHolder.statusIcon.setVisibility(View.GONE);
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            break;
            case FAIL:
            viewHolder.progressBar.setVisibility(View.GONE);
            viewHolder.statusIcon.setVisibility(View.VISIBLE);
            break;
        }

        switch(entity.getMsgType()) {
            case TEXT:
            viewHolder.captionView.setVisibility(View.GONE);
            break;
            case IMAGE:
            viewHolder.captionView.setVisibility(View.GONE);
            break;
            case MUSIC:
            // Music shows its stored length followed by a double quote mark: a value of 12 is
            // shown as 12".
            if (entity.getOther() != null) {
                viewHolder.captionView.setText(entity.getOther() + "\"");
                viewHolder.captionView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.captionView.setVisibility(View.GONE);
            }
            break;
        }

        // The listeners are set again on every bind, so recycled rows keep the same handlers.
        viewHolder.contentView.setOnClickListener(clickListener);
        viewHolder.contentView.setOnLongClickListener(longClickListener);
        return view;
    }
}
