/*
 * Fills list rows from posts_data items, caching each row's views in a ViewHolder stored in the
 * row's tag. Two row layouts share this code. posts_page_list_item rows show the image, title,
 * comment and like counts and a share button. Any other layout shows the image and title, makes
 * video_file visible for type 2 items, and on an image tap opens Video_view for type 2 or
 * Posts_discription_page otherwise.
 */
package com.zenrobex.nimmala_rama_naidu;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class Posts_page_adapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    /**
     * Reassigned on each getView call, so it holds the views of the row currently being bound.
     */
    ViewHolder_invations holder;
    int layoutRes;
    ArrayList<posts_data> itemDatas;

    String videos_uri = "https://www.youtube.com/watch?v=addD6gMJnr8";

    Posts_page_adapter(Context context, int layoutRes, ArrayList<posts_data> itemDatas) {
        this.context = context;
        this.itemDatas = itemDatas;
        this.layoutRes = layoutRes;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return itemDatas.size();
    }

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
        // A fresh row is inflated and its views looked up once; recycled rows reuse the holder
        // from their tag.
        if (convertView == null) {
            holder = new ViewHolder_invations();
            convertView = inflater.inflate(layoutRes, parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.comments = (TextView) convertView.findViewById(R.id.comments);
            holder.likes = (TextView) convertView.findViewById(R.id.likes);
            holder.imageView = (ImageView) convertView.findViewById(R.id.image);
            holder.video_file = (ImageView) convertView.findViewById(R.id.video_file);
            holder.share = (ImageView) convertView.findViewById(R.id.share);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder_invations) convertView.getTag();
        }

        // The layout passed to the constructor decides which binding branch every row uses.
        if (layoutRes == R.layout.posts_page_list_item) {

            holder.imageView.setImageResource(itemDatas.get(position).Image);
            holder.title.setText(itemDatas.get(position).title);
            holder.comments.setText(itemDatas.get(position).comments);
            holder.likes.setText(itemDatas.get(position).likes);
            // Each bind sets a new listener, replacing the one a recycled row carried.
            holder.share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_SEND);
                    i.putExtra(Intent.EXTRA_TEXT, "This is my text to send.");
                    i.setType("text/plain");
                    context.startActivity(i);
                }
            });
        } else {

            // Visibility is set in both branches because a recycled row may still show the marker
            // from an earlier type 2 item.
            if (itemDatas.get(position).type == 2){
                holder.video_file.setVisibility(View.VISIBLE);
            } else {
                holder.video_file.setVisibility(View.GONE);
            }

            holder.imageView.setImageResource(itemDatas.get(position).Image);
            holder.title.setText(itemDatas.get(position).title);
           holder.imageView.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  // The item type is read at click time through the captured position.
                  if (itemDatas.get(position).type == 2){
                       Intent following = new Intent(context, Video_view.class);
                       context.startActivity(following);
                   } else {
                      Intent following = new Intent(context, Posts_discription_page.class);

                       context.startActivity(following);
                   }



               }
           });


        }
        return convertView;
    }

    public class ViewHolder_invations {
        TextView title, comments, likes;
        ImageView imageView, video_file, share;
        View bottom_line, bottom_line1;
    }
}
