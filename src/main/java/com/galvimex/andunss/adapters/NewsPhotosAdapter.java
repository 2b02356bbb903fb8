/*
 * Pages a list of news, one photo per page, each loaded asynchronously from its url and
 * center-cropped. The pager asks for pages by index; instantiateItem builds the view and adds it
 * to the container, and destroyItem takes it out again. A tap reports the page's index to the
 * listener set, if any.
 */
package com.galvimex.andunss.adapters;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galvimex.andunss.model.News;
import com.galvimex.asyncimageview.AsyncImageView;

import java.util.List;

/**
 * The photos of the news, one a page; a tap opens that news.
 */
public class NewsPhotosAdapter extends PagerAdapter {

    public interface OnClickListener {
        void onClick(int position);
    }

    private final List<News> news;
    private OnClickListener onClickListener;

    public NewsPhotosAdapter(List<News> news) {
        this.news = news;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public int getCount() {
        // A null list shows no pages; the list is read, never copied, so changing it requires
        // notifyDataSetChanged.
        return news == null ? 0 : news.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Each page gets a new view every time it is built; nothing is recycled.
        AsyncImageView image = new AsyncImageView(container.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setUrl(news.get(position).getPhoto());
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    // Reports the index the page was built for, read from the listener current at
                    // tap time.
                    onClickListener.onClick(position);
                }
            }
        });
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity is the whole test.
        return view == object;
    }
}
