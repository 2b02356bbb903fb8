/*
 * Supplies a list view with ten activity-feed rows, each inflated from item_actu and filled with
 * the same fixed name, event, date, comment and like texts. Rows are recycled: when a row view is
 * first built, its child views are looked up once and kept in a Tag attached to the view. Later
 * calls reuse that Tag instead of searching the view tree again.
 */
package com.galvimex.andunss.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvimex.andunss.R;
import com.galvimex.asyncimageview.AsyncImageView;

public class ActualitiesAdapter extends BaseAdapter {
    @Override
    public int getCount() {
        // The count is fixed and does not depend on any data, so the list asks for positions 0 to
        // 9.
        return 10;
    }

    @Override
    public Object getItem(int position) {
        // No data objects back the rows, so getItem returns null for every position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a newly inflated view needs its child lookups cached, because a recycled view
        // already carries its Tag.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_actu, null);
            Tag tag = new Tag();
            tag.avatar = (AsyncImageView) convertView.findViewById(R.id.avatar);
            tag.name = (TextView) convertView.findViewById(R.id.name);
            tag.event = (TextView) convertView.findViewById(R.id.event);
            tag.photo = (AsyncImageView) convertView.findViewById(R.id.photo);
            tag.date = (TextView) convertView.findViewById(R.id.date);
            tag.comments = (TextView) convertView.findViewById(R.id.comments);
            tag.likes = (TextView) convertView.findViewById(R.id.likes);
            convertView.setTag(tag);
        }

        // This cast works for both new and recycled views because every view this adapter creates
        // gets a Tag.
        Tag tag = (Tag) convertView.getTag();

        tag.name.setText("Jean Dupont");
        tag.event.setText("A PUBLIE UNE PHOTO DE L'EQUIPE DE FOOTNALL DU MANDINET");
        tag.date.setText("IL Y 25 MINUTES");
        tag.comments.setText("10");
        tag.likes.setText("15");

        return convertView;
    }

    /**
     * Holds the child views found once per inflated row; text is written into name, event, date,
     * comments and likes on every bind.
     */
    private static class Tag {
        AsyncImageView avatar;
        TextView name;
        TextView event;
        AsyncImageView photo;
        TextView date;
        TextView comments;
        TextView likes;
    }
}
