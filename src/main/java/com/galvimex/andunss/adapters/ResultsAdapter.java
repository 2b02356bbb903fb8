/*
 * Lists results in item_result rows, with a localized date, the description and an upper-cased
 * rank.
 */
package com.galvimex.andunss.adapters;

import android.content.Context;
import android.widget.TextView;

import com.galvimex.andunss.R;
import com.galvimex.andunss.model.Result;
import com.galvimex.andunss.utils.DateUtils;
import com.noveogroup.adapters.BeanHolderAdapter;
import com.noveogroup.adapters.FindViewById;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ResultsAdapter extends BeanHolderAdapter<Result, ResultsAdapter.Holder> {

    public ResultsAdapter() {
        super(R.layout.item_result, Holder.class);
    }

    @Override
    protected void updateHolder(Context context, Holder holder, Result item, int position) {
        // The locale comes from the date_locale string resource, so the language of the day name
        // follows the app's resources rather than the device setting.
        String locale = context.getString(R.string.date_locale);
        // E gives the short day name before day/month/year, and the whole date is then
        // upper-cased.
        SimpleDateFormat sdf = new SimpleDateFormat("E dd/MM/yyyy", new Locale(locale));
        holder.date.setText(sdf.format(DateUtils.toDate(item.getDate())).toUpperCase());
        holder.content.setText(item.getDescription());
        holder.title.setText(item.getRank().toUpperCase());
    }

    public static final class Holder {
        @FindViewById(R.id.date)
        public TextView date;
        @FindViewById(R.id.title)
        public TextView title;
        @FindViewById(R.id.content)
        public TextView content;
    }
}
