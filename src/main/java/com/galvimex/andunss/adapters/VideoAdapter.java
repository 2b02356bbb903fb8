/*
 * Lists videos with a thumbnail, title and duration, and reports taps on a row through
 * OnClickListener. A busy flag set from outside decides whether rows load their thumbnails or
 * clear them.
 */
package com.galvimex.andunss.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvimex.andunss.R;
import com.galvimex.andunss.model.motiontv.Video;
import com.galvimex.andunss.utils.DateUtils;
import com.galvimex.asyncimageview.AsyncImageView;
import com.noveogroup.adapters.BeanHolderAdapter;
import com.noveogroup.adapters.FindViewById;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class VideoAdapter extends BeanHolderAdapter<Video, VideoAdapter.Holder> {

    /**
     * Shows only minutes and seconds, so any hour part of the duration is dropped. The one
     * instance is shared by all adapters.
     */
    private static final DateFormat dateFormat = new SimpleDateFormat("mm:ss");
    private OnClickListener onClickListener;
    /**
     * While true, rows bound by updateHolder clear their thumbnail rather than load it. Thumbnails
     * appear only when rows are bound again after the flag is cleared.
     */
    private boolean busy;

    public VideoAdapter() {
        super(R.layout.item_video, Holder.class);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    @Override
    protected View getView(Context context, int position, Video item, View convertView, ViewGroup parent) {
        convertView = super.getView(context, position, item, convertView, parent);
        // Asks for a new layout pass after binding, so a reused row is measured again with its new
        // content.
        convertView.requestLayout();
        return convertView;
    }

    @Override
    protected void updateHolder(Context context, Holder holder, final Video item, int position) {
        holder.duration.setText(dateFormat.format(DateUtils.toDate(item.getDuration())));
        holder.title.setText(item.getTitle());
        if (!busy) {
            holder.thumbnail.setUrl(item.getThumbnailUrl());
        } else {
            holder.thumbnail.reset();
        }
        // The listener field is read at tap time, so a listener set after binding still receives
        // taps.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null) {
                    onClickListener.onClick(item);
                }
            }
        });
    }

    public static final class Holder {
        @FindViewById(R.id.thumbnail)
        public AsyncImageView thumbnail;
        @FindViewById(R.id.title)
        public TextView title;
        @FindViewById(R.id.duration)
        public TextView duration;
        @FindViewById(R.id.layout)
        public View layout;
    }

    public interface OnClickListener {
        public void onClick(Video video);
    }
}
