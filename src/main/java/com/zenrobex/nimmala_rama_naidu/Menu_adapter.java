/*
 * Binds a list of Menu_item_data to menu cells, setting each cell's image resource and label.
 * getView inflates the layout passed in as res, or reuses a recycled view through its
 * ViewHolder_invations tag. When res is home_grid_list_item, getView also hides divider lines
 * according to position.
 */
package com.zenrobex.nimmala_rama_naidu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class Menu_adapter extends BaseAdapter {
    Context context;
    int res;
    LayoutInflater inflater;
    ArrayList<Menu_item_data> itemDatas;
    /**
     * Holds whichever holder getView bound last; it is reassigned on every call.
     */
    ViewHolder_invations vh;
    Menu_adapter(Context context,int res,ArrayList<Menu_item_data> itemDatas)
    {
        this.context=context;
        this.itemDatas=itemDatas;
        this.res=res;
        inflater=LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return itemDatas.size();
    }

    /**
     * Returns null for every position, so item data has to be read from itemDatas rather than
     * through getItem.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view gets a holder stored as its tag, and a recycled view reuses that tag instead
        // of looking up its child views again.
        if(convertView==null)
        {
            vh=new ViewHolder_invations();
            convertView=inflater.inflate(res,parent,false);
            vh.Name=(TextView)convertView.findViewById(R.id.name_item);
            vh.imageView=(ImageView)convertView.findViewById(R.id.image0);
            // The divider views are looked up only for this layout; with any other layout they
            // stay null and are never touched below.
            if(res==R.layout.home_grid_list_item)
            {
                vh.bottom_line=convertView.findViewById(R.id.bottom_line);
                vh.bottom_line1=convertView.findViewById(R.id.bottom_line1);
            }

            convertView.setTag(vh);
        }
        else
        {
            vh=(ViewHolder_invations)convertView.getTag();
        }

        vh.imageView.setImageResource(itemDatas.get(position).res);
        vh.Name.setText(itemDatas.get(position).name);
        if(res==R.layout.home_grid_list_item)
        {
            // A recycled cell may come with a line hidden for its earlier position.
            vh.bottom_line.setVisibility(View.VISIBLE);
            vh.bottom_line1.setVisibility(View.VISIBLE);
            // With 9 items, positions 6, 7 and 8 lose bottom_line. Positions 2, 5 and 8 always
            // lose bottom_line1, whatever the item count.
            if(position==itemDatas.size()-1||position==itemDatas.size()-2||position==itemDatas.size()-3)
            {
                vh.bottom_line.setVisibility(View.GONE);
            }
            if(position==2||position==5||position==8)
            {
                vh.bottom_line1.setVisibility(View.GONE);
            }
        }
        return convertView;
    }
    public class  ViewHolder_invations
    {
        ImageView imageView;
        TextView Name;
        View bottom_line,bottom_line1;
    }
}
