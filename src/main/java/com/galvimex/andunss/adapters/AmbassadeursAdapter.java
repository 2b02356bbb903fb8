/*
 * Shows Ambassadeur items as rows built from item_ambassadeurs; each row only loads the item's
 * avatar URL into its photo view.
 */
package com.galvimex.andunss.adapters;

import android.content.Context;

import com.galvimex.andunss.R;
import com.galvimex.andunss.model.Ambassadeur;
import com.galvimex.asyncimageview.AsyncImageView;
import com.noveogroup.adapters.BeanHolderAdapter;
import com.noveogroup.adapters.FindViewById;

import java.util.List;

public class AmbassadeursAdapter extends BeanHolderAdapter<Ambassadeur, AmbassadeursAdapter.Holder> {

    public AmbassadeursAdapter() {
        super(R.layout.item_ambassadeurs, Holder.class);
    }

    /**
     * Calls updateList right away, so the adapter holds its content without a later call.
     */
    public AmbassadeursAdapter(List<Ambassadeur> content) {
        super(R.layout.item_ambassadeurs, Holder.class);
        updateList(content);
    }

    @Override
    protected void updateHolder(Context context, Holder holder, Ambassadeur item, int position) {
        holder.imageView.setUrl(item.getAvatar());
    }

    public static class Holder {
        /**
         * Injected from the view with id photo, which the item_ambassadeurs layout used by both
         * constructors has to provide.
         */
        @FindViewById(R.id.photo)
        public AsyncImageView imageView;
    }
}
