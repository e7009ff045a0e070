/*
 * Binds a list of events_data to rows of the layout passed in as res, reusing inflated rows
 * through a holder stored in each row's tag. getView fills in the title, the trimmed time and the
 * place, then attaches a click listener that builds a dialog from ocnfrm_pop with a button that
 * dismisses it. Callender_page creates this adapter after parsing the server's events.
 */
package com.zenrobex.nimmala_rama_naidu;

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

import com.zenrobex.nimmala_rama_naidu.utils.events_data;

import java.util.ArrayList;

/**
 * List adapter over events_data items. Tapping a row opens a dialog that shows that item's
 * description.
 */
public class Calendar_adpater extends BaseAdapter {
    Context context;
    ArrayList<events_data> itemDatas;
    /**
     * One holder field is reassigned on every getView call, so it only refers to the row being
     * bound during that call.
     */
    ViewHolder_invations vh;
    LayoutInflater inflater;
    int res;
    String videos_uri = "/storage/emulated/0/DCIM/Camera/20170406_155043.mp4";

    Calendar_adpater(Context context, int res, ArrayList<events_data> itemDatas) {
        this.context = context;
        this.itemDatas = itemDatas;
        this.res = res;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return itemDatas.size();
    }

    /**
     * Lookups by position are not supported: every position gives null here and id 0 below, and
     * getView reads row data straight from itemDatas.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row carries its holder in the tag set below, so findViewById runs only when a
        // row is first inflated.
        if (convertView == null) {
            vh = new ViewHolder_invations();
            convertView = inflater.inflate(res, parent, false);
            vh.title = (TextView) convertView.findViewById(R.id.title);
            vh.comments = (TextView) convertView.findViewById(R.id.comments);
            vh.likes = (TextView) convertView.findViewById(R.id.likes);
            vh.imageView = (ImageView) convertView.findViewById(R.id.image);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder_invations) convertView.getTag();
        }
        vh.title.setText(itemDatas.get(position).title);
        // Drops the last three characters of the time, so "21:20 PM" (8 chars) shows as "21:20".
        // The time must hold at least three characters, or substring throws.
        vh.comments.setText(itemDatas.get(position).time.substring(0,itemDatas.get(position).time.length() - 3));
        vh.likes.setText(itemDatas.get(position).place);

        // The listener is replaced on every bind, so a recycled row opens the description for its
        // current position rather than the one it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog alertDialog = new Dialog(context);
                alertDialog.setCancelable(true);
                // A transparent window background lets the layout draw its own shape. The title
                // feature is requested before setContentView, which Android requires.
                alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                alertDialog.getWindow().setGravity(Gravity.CENTER);
                alertDialog.setContentView(R.layout.ocnfrm_pop);
                Button okButton = (Button) alertDialog.findViewById(R.id.ocp_button);
                TextView poptv1 = ((TextView) alertDialog.findViewById(R.id.ocp_tv1));
                // Only ocp_tv2 stays visible in the pop-up, and it carries the item's description.
                poptv1.setVisibility(View.GONE);
                TextView poptv2 = ((TextView) alertDialog.findViewById(R.id.ocp_tv2));
                TextView poptv3 = ((TextView) alertDialog.findViewById(R.id.ocp_tv3));
                poptv3.setVisibility(View.GONE);
                poptv2.setText(itemDatas.get(position).description);
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        });
        return convertView;

    }

    /**
     * Caches each inflated row's child views; title, comments and likes receive the title, the
     * trimmed time and the place.
     */
    public class ViewHolder_invations {
        View bottom_line,bottom_line1;
        TextView title,comments,likes;
        ImageView imageView;
    }

}
