/*
 * Base for message list adapters that bind a Message into a row with the sender name, a group
 * label, the body, the sender photo and a relative date. Subclasses pick the item layout through
 * the constructor. They may override updateHolder, calling this version first, to fill views such
 * as mark that the base leaves untouched.
 */
package com.galvimex.andunss.adapters;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvimex.andunss.R;
import com.galvimex.andunss.helpers.DateUtils;
import com.galvimex.andunss.model.Message;
import com.galvimex.asyncimageview.AsyncImageView;
import com.noveogroup.adapters.BeanHolderAdapter;
import com.noveogroup.adapters.FindViewById;

public abstract class BaseMessagesAdapter extends BeanHolderAdapter<Message, BaseMessagesAdapter.Holder> {

    /**
     * Creates the adapter with the given item layout.
     *
     * @param layoutResourceId the layout resource
     */
    public BaseMessagesAdapter(int layoutResourceId) {
        super(layoutResourceId, Holder.class);
    }

    /**
     * Return string resource to describe type of message
     */
    private int getMessageTypeString(Message item) {
        // Zero stands for "no label" and is kept for any type other than 0 or 1.
        int stringResource = 0;
        // Type 0 maps to the students label and type 1 to the professors label.
        switch (item.getType()) {
            case 0:
                stringResource = R.string.messages_type_students;
                break;
            case 1:
                stringResource = R.string.messages_type_professors;
                break;
        }
        return stringResource;
    }

    @Override
    protected void updateHolder(Context context, Holder holder, Message item, int position) {
        // The format string joins first and last name with one space, and a null part prints as
        // "null".
        holder.name.setText(String.format("%s %s", item.getFirstName(), item.getLastName()));
        int type = getMessageTypeString(item);
        // A zero id is not a string resource, so it becomes an empty label instead; for example,
        // type 2 shows "".
        holder.group.setText(type == 0 ? "" : context.getString(type));
        holder.body.setText(item.getContent());
        holder.photo.setUrl(item.getPhotoUrl());
        holder.date.setText(DateUtils.getTimeAgo(item.getDate(), context));
    }

    /**
     * Each field is looked up by the id in its annotation, so every subclass layout is expected to
     * supply all six ids.
     */
    public static final class Holder {
        @FindViewById(R.id.photo)
        public AsyncImageView photo;
        @FindViewById(R.id.mark)
        public ImageView mark;
        @FindViewById(R.id.name)
        public TextView name;
        @FindViewById(R.id.group)
        public TextView group;
        @FindViewById(R.id.body)
        public TextView body;
        @FindViewById(R.id.date)
        public TextView date;
    }

}
