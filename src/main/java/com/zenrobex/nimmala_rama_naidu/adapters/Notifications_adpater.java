/*
 * Lists postss_data titles in rows and shows a small dialog with the tapped row's title. getView
 * binds the title and sets a row listener that builds the dialog from ocnfrm_pop. filter narrows
 * the shown list to titles that contain the query regardless of case, rebuilding it each time from
 * the copy taken at construction.
 */
package com.zenrobex.nimmala_rama_naidu.adapters;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrobex.nimmala_rama_naidu.R;
import com.zenrobex.nimmala_rama_naidu.utils.postss_data;

import java.util.ArrayList;
import java.util.Locale;

public class Notifications_adpater extends BaseAdapter {
    Context context;
    int res;
    /**
     * The list passed to the constructor itself, so the clear and add in filter change the
     * caller's list as well.
     */
    ArrayList<postss_data> itemDatas;
    // Full copy of the items so filtering can be undone
    ArrayList<postss_data> allItems;
    LayoutInflater inflater;
    ViewHolder_invations vh;

    public Notifications_adpater(Context con, int resources, ArrayList<postss_data> items) {
        this.context = con;
        this.itemDatas = items;
        // Items added to the caller's list after construction are not in this copy and disappear
        // at the next filter.
        this.allItems = new ArrayList<postss_data>(items);
        this.res = resources;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return itemDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            vh = new ViewHolder_invations();
            view = inflater.inflate(res, viewGroup, false);
            vh.Name = (TextView) view.findViewById(R.id.name_item);
            view.setTag(vh);
        } else {
            vh = (ViewHolder_invations) view.getTag();
        }
        vh.Name.setText(itemDatas.get(i).getTitle());
        // A new listener is set on every bind and replaces the one a recycled row carried; it
        // reads itemDatas at position i only when the row is tapped.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog alertDialog = new Dialog(context);
                alertDialog.setCancelable(true);
                alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                alertDialog.getWindow().setGravity(Gravity.CENTER);
                alertDialog.setContentView(R.layout.ocnfrm_pop);
                Button yes = (Button) alertDialog.findViewById(R.id.ocp_button);
                TextView tv1 = (TextView) alertDialog.findViewById(R.id.ocp_tv1);
                // Only ocp_tv2 stays visible and holds the title; the other two text views are
                // hidden.
                tv1.setVisibility(View.GONE);
                TextView tv2 = (TextView) alertDialog.findViewById(R.id.ocp_tv2);
                TextView tv3 = (TextView) alertDialog.findViewById(R.id.ocp_tv3);
                tv3.setVisibility(View.GONE);
                tv2.setText(itemDatas.get(i).getTitle());
                // The single button only dismisses the dialog, and setCancelable above also lets
                // the back key close it.
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        });
        return view;
    }

    public class ViewHolder_invations {
        ImageView imageView;
        TextView Name;
        View bottom_line, bottom_line1;

    }

    public void filter(String charText) {

        // Lower-casing both the query and the titles with the default locale makes the match
        // case-insensitive: the query Rally becomes rally and matches a title such as Town rally
        // meeting.
        charText = charText.toLowerCase(Locale.getDefault());
        itemDatas.clear();
        // An empty query restores every item from allItems in its original order.
        if (charText.length() == 0) {


            itemDatas.addAll(allItems);


        } else {

            // Matches keep the order of allItems, and each entry of allItems is tested once.
            for (postss_data wp : allItems) {
                if (wp.getTitle().toLowerCase(Locale.getDefault()).contains(charText)) {
                    itemDatas.add(wp);
                }
            }
        }
        // Makes the list rebind, so getCount and the rows follow the new contents.
        notifyDataSetChanged();
    }

}
