/*
 * Lists comments for an organiser summary, showing the author's full name above the comment text
 * in item_ograniser_summary_comment rows.
 */
package com.galvimex.andunss.adapters;

import android.content.Context;
import android.widget.TextView;

import com.galvimex.andunss.R;
import com.galvimex.andunss.model.Comment;
import com.noveogroup.adapters.BeanHolderAdapter;
import com.noveogroup.adapters.FindViewById;

public class OrganiserSummaryCommentsAdapter extends BeanHolderAdapter<Comment, OrganiserSummaryCommentsAdapter.Holder> {

    public OrganiserSummaryCommentsAdapter() {
        super(R.layout.item_ograniser_summary_comment, Holder.class);
    }

    @Override
    protected void updateHolder(Context context, Holder holder, Comment item, int position) {
        // First and last name are joined by one space. A null part prints as the word null.
        holder.name.setText(String.format("%s %s", item.getFirstName(), item.getLastName()));
        holder.content.setText(item.getContent());
    }

    public static final class Holder {
        @FindViewById(R.id.name)
        public TextView name;
        @FindViewById(R.id.content)
        public TextView content;
    }
}
