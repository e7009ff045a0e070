/*
 * Binds a list of cmnts_data items to views inflated from the layout resource given at
 * construction, putting each item's title in a text view and loading its Image into an image view
 * with Glide. getView reuses a recycled view through the holder kept in its tag, so only newly
 * inflated views pay for the findViewById lookups. When the layout is home_grid_list_item, it also
 * shows or hides two divider views according to the item's position.
 */
package com.zenrobex.nimmala_rama_naidu.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenrobex.nimmala_rama_naidu.R;
import com.zenrobex.nimmala_rama_naidu.utils.cmnts_data;

import java.util.ArrayList;

public class Cmnts_adapter extends BaseAdapter {
    Context context;
    int res;
    /**
     * Shared by every getView call and overwritten each time, so it only refers to the holder of
     * the view currently being bound.
     */
    ViewHolder_invations vh;
    LayoutInflater inflater;
    ArrayList<cmnts_data> itemDatas;
    
    
    public class ViewHolder_invations {
        TextView Name;
        ImageView imageView;
        View bottom_line,bottom_line1;
    }

    public Cmnts_adapter(Context context, int res, ArrayList<cmnts_data> itemDatas) {
        this.context = context;
        this.itemDatas = itemDatas;
        this.res=res;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // The count follows the list passed to the constructor, which is kept by reference, so
        // later changes to that list show up here.
        return itemDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null, and getItemId always returns 0, so callers must read items from their own
        // list rather than through the adapter.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            vh = new ViewHolder_invations();
            view = inflater.inflate(res, viewGroup, false);
            vh.Name = (TextView) view.findViewById(R.id.name_item);
            vh.imageView = (ImageView) view.findViewById(R.id.image0);
            // The divider views are looked up only for the grid layout and stay null for any other
            // layout, which is why the same check guards their use below.
            if(res==R.layout.home_grid_list_item){
                vh.bottom_line = view.findViewById(R.id.bottom_line);
                vh.bottom_line1 = view.findViewById(R.id.bottom_line1);
            }
            view.setTag(vh);
        } else {
            vh = (ViewHolder_invations) view.getTag();
        }

        Glide.with(context)
                .load(itemDatas.get(i).Image)
                .placeholder(R.drawable.user_reg)
                .error(R.drawable.user_reg)
                .into(vh.imageView);
        vh.Name.setText(itemDatas.get(i).title);

        if(res==R.layout.home_grid_list_item) {
            // A recycled cell may come with a line hidden for its earlier position.
            vh.bottom_line.setVisibility(View.VISIBLE);
            vh.bottom_line1.setVisibility(View.VISIBLE);
            // Hides the lower line on the last three positions; with 9 items, positions 6, 7 and 8
            // lose it.
            if (i == (itemDatas.size() - 1) || i == (itemDatas.size() - 2) || i == (itemDatas.size() - 3) ) {
                vh.bottom_line.setVisibility(View.GONE);
            }
            // Hides the side line only on positions 2, 5 and 8; every other position keeps it.
            if((i==2) || (i==5) || (i==8)){
                vh.bottom_line1.setVisibility(View.GONE);
            }
        }
        return view;
    }
}
