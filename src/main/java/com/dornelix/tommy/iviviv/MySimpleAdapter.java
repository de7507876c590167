/*
 * Extends SimpleAdapter so each row, after the usual text binding, also shows a species icon from
 * a drawable named "p" plus the species number. The species numbers come in a list parallel to the
 * row data, so the same position indexes both.
 */
package com.dornelix.tommy.iviviv;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

public class MySimpleAdapter extends SimpleAdapter {

    private Context context;
    private Context appContext;
    /**
     * Must hold one entry per data row, in the same order.
     */
    private List<Integer> pokeIdList;

    public MySimpleAdapter(Context context, Context appContext, List<? extends Map<String, ?>> data,
                           int resource, String[] from, int[] to, List<Integer> pokeIdList) {
        super(context, data, resource, from, to);
        this.context = context;
        this.appContext = appContext;
        this.pokeIdList = pokeIdList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View view = super.getView(position, convertView,
                parent);

        // Rows whose layout lacks an icon view keep only their text.
        if (view.findViewById(R.id.icon) != null) {
            // Resolves the drawable by name in this package: species 25 looks up "p25".
            int resID = context.getResources().getIdentifier("p"+String.valueOf(pokeIdList.get(position)), "drawable", context.getPackageName());
            Drawable drawable = ContextCompat.getDrawable(appContext.getApplicationContext(), resID);
            ((ImageView) view.findViewById(R.id.icon)).setImageDrawable(drawable);
        }

        return view;
    }
}
