/*
 * Shows favourite posts with an image, title, comment count and like count, marks video posts with
 * an icon, and wires share, unlike and open actions on each row. Tapping the likes area sends a
 * JSON request with like_status 2 through CustomAsync to the like_post endpoint; when the server
 * answers success "1", the post is removed from both the shown list and the full copy. filter()
 * narrows the caller's list in place by title, rebuilding it from the copy made in the
 * constructor, and tapping a row opens FavPosts_discription_page with the post's JSON.
 */
package com.zenrobex.nimmala_rama_naidu.adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zenrobex.nimmala_rama_naidu.FavPosts_discription_page;
import com.zenrobex.nimmala_rama_naidu.R;
import com.zenrobex.nimmala_rama_naidu.db.DataBaseClass;
import com.zenrobex.nimmala_rama_naidu.task.CustomAsync;
import com.zenrobex.nimmala_rama_naidu.task.OnAsyncCompleteRequest;
import com.zenrobex.nimmala_rama_naidu.utils.UItem;
import com.zenrobex.nimmala_rama_naidu.utils.postss_data;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

public class FavPostsAdapter extends BaseAdapter {
    Context context;
    ArrayList<postss_data> itemDatas;
    /**
     * Refers to the same list object as itemDatas, which is the caller's list.
     */
    ArrayList<postss_data> total_items;
    int res;
    ViewHolder_invations vh;
    LayoutInflater inflater;
    /**
     * A snapshot of all posts taken at construction; filter() rebuilds the shown list from it, and
     * a successful unlike removes the post from it as well.
     */
    private ArrayList<postss_data> arraylist;
    String videos_uri="https://www.youtube.com/watch?v=addD6gMJnr8";

    private class ViewHolder_invations {
        TextView title,comments,likes;
        ImageView imageView;
        ImageView video_file;
        ImageView share;
        View bottom_line,bottom_line1;
        CheckBox likes_cb;
        LinearLayout llay;
    }

    public FavPostsAdapter(Context context, int res, ArrayList<postss_data> itemDatas) {
        this.context = context;
        this.itemDatas = itemDatas;
        this.res=res;
        total_items=itemDatas;
        inflater = LayoutInflater.from(this.context);
        this.arraylist = new ArrayList<>();
        this.arraylist.addAll(itemDatas);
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
    public long getItemId(int position) { return 0; }


    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            vh = new ViewHolder_invations();
            view = inflater.inflate(res, viewGroup, false);
            vh.title = (TextView) view.findViewById(R.id.title);
            vh.comments = (TextView) view.findViewById(R.id.comments);
            vh.likes = (TextView) view.findViewById(R.id.likes);
            vh.imageView = (ImageView) view.findViewById(R.id.image);
            vh.video_file = (ImageView) view.findViewById(R.id.video_file);
            vh.likes_cb = (CheckBox) view.findViewById(R.id.like_cb);
            vh.llay = (LinearLayout) view.findViewById(R.id.likes_lay);
            vh.share = (ImageView) view.findViewById(R.id.share);
            view.setTag(vh);
        } else {
            vh = (ViewHolder_invations) view.getTag();
        }

        Glide.with(context)
                .load(itemDatas.get(i).Image)
                .placeholder(R.drawable.ppic)
                .error(R.drawable.ppic)
                .into(vh.imageView);
        vh.title.setText(itemDatas.get(i).title);
        vh.comments.setText(itemDatas.get(i).comments);
        vh.likes.setText(itemDatas.get(i).likes);
        try {
            Log.e("like status", "" + itemDatas.get(i).jobject);
            // The box is always checked here, so every post in this list is shown as liked.
            vh.likes_cb.setChecked(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only type 3 shows the video icon; the else branch resets the icon on recycled rows that
        // showed it for an earlier post.
        if(itemDatas.get(i).type==3){
            vh.video_file.setVisibility(View.VISIBLE);
        }else{
            vh.video_file.setVisibility(View.GONE);
        }

        vh.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "This is my text to send.");
                sendIntent.setType("text/plain");
                // Sends a plain-text ACTION_SEND intent with a fixed message, started from the
                // adapter's context.
                context.startActivity(sendIntent);



            }
        });

        vh.likes_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            }
        });
        vh.llay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                     // The endpoint is the app_url string resource with UItem.like_post appended.
                     String url_get = context.getString(R.string.app_url) + UItem.like_post;
                    DataBaseClass dbc = new DataBaseClass(context);
                    JSONObject jObj = new JSONObject();
                    jObj.put("personality_id", context.getString(R.string.pid));
                    jObj.put("post_id", itemDatas.get(i).id);
                    // The user id is read from the local database through
                    // DataBaseClass.getUserId("1").
                    jObj.put("user_id",dbc.getUserId("1"));
                    // The value 2 is sent as like_status; on a success reply, the post leaves this
                    // favourites list.
                    jObj.put("like_status", 2);
                    Log.e("like send", "" + jObj);

                    CustomAsync cs5 = new CustomAsync(context, jObj, url_get, new OnAsyncCompleteRequest() {
                        @Override
                        public void asyncResponse(String result) {
                            Log.e("media resp", "" + result);

                            // A null or empty reply is treated as a failed request and only shows
                            // "Please Try Again".
                            if (result != null && !result.equals("")) {

                                try {
                                    JSONObject jobj = new JSONObject(result);
                                    // getString throws if "success" is missing; the catch below
                                    // swallows that, so no toast appears.
                                    String response = jobj.getString("success");

                                    if (response.equals("1")) {
                                        Toast.makeText(context, "success", Toast.LENGTH_LONG).show();
                                        // itemDatas.remove(i) returns the removed post, and that
                                        // same object is then removed from the snapshot so a later
                                        // filter cannot bring it back.
                                        arraylist.remove(itemDatas.remove(i));
                                        notifyDataSetChanged();

                                    } else if (response.equals("2")) {

                                        // Codes 2 to 5 only show a message and leave the list
                                        // unchanged; any other code is ignored.
                                        Toast.makeText(context, "failed/all parameters needed", Toast.LENGTH_LONG).show();
                                    } else if (response.equals("3")) {
                                        Toast.makeText(context, "user already existed", Toast.LENGTH_LONG).show();
                                    } else if (response.equals("4")) {
                                        Toast.makeText(context, "invalid details", Toast.LENGTH_LONG).show();
                                    } else if (response.equals("5")) {
                                        Toast.makeText(context, "no data found", Toast.LENGTH_LONG).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                Toast.makeText(context, "Please Try Again", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    // Starts the request; the callback above runs later, after the response
                    // arrives.
                    cs5.execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent prof = new Intent(context, FavPosts_discription_page.class);
                // The post's JSON is passed as a string in the "data" extra, so the opened page
                // receives a copy rather than the object.
                prof.putExtra("data", itemDatas.get(i).jobject.toString());
                context.startActivity(prof);
            }
        });

        return view;
    }

    // Filter Class
    public void filter(String charText) {
        // Matching ignores case because both sides are lower-cased with the default locale, and an
        // empty query restores every post from the snapshot.
        charText = charText.toLowerCase(Locale.getDefault());
        itemDatas.clear();
        if (charText.length() == 0) {
            itemDatas.addAll(arraylist);
        } else {
            for (postss_data s : arraylist) {
                if (s.getTitle().toLowerCase(Locale.getDefault()).contains(charText)) {
                    itemDatas.add(s);
                }
            }
        }
        notifyDataSetChanged();
    }


}
