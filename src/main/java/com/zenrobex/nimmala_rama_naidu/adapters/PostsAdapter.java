/*
 * Backs a list of posts: getView binds each postss_data row's image, title, comment and like
 * counts, like checkbox and video marker, and wires click handlers for liking and sharing. A like
 * tap sends a JSON request through CustomAsync; on a success code it flips the row's likestatus
 * and count in memory and redraws. Share taps either send a text link built from a saved
 * preference, or load the row image with Picasso, save it as a PNG through getLocalBitmapUri and
 * pass it to a share chooser. filter() and update() change the shown rows, while arraylist holds
 * the full set that filter() searches.
 */
package com.zenrobex.nimmala_rama_naidu.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.FacebookSdk;
import com.zenrobex.nimmala_rama_naidu.R;
import com.zenrobex.nimmala_rama_naidu.db.DataBaseClass;
import com.zenrobex.nimmala_rama_naidu.task.CustomAsync;
import com.zenrobex.nimmala_rama_naidu.task.OnAsyncCompleteRequest;
import com.zenrobex.nimmala_rama_naidu.utils.UItem;
import com.zenrobex.nimmala_rama_naidu.utils.postss_data;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

public class PostsAdapter extends BaseAdapter{
    // Picasso holds a target weakly: the pending share keeps its own alive until it loads.
    Target shareTarget;

    Context context;
    /**
     * The rows currently shown; getCount, getView and every click handler read from this list by
     * position.
     */
    ArrayList<postss_data> itemDatas;
    LayoutInflater inflater;
    ViewHolder_invations vh;
    int res;
    private ArrayList<postss_data> arraylist;
    /**
     * Set to the same list object as itemDatas in the constructor, so it sees every in-place
     * change filter() makes.
     */
    ArrayList<postss_data> total_items;
    int typee;
    String videos_uri = "https://www.youtube.com/watch?v=addD6gMJnr8";
    /**
     * Opened on the "Notif" preferences file; the text share reads website_post_url from it.
     */
    SharedPreferences sp;

    /**
     * itemDatas is kept by reference, so filter() changes the caller's list in place. arraylist is
     * a separate copy of the rows at construction time or at the last update(), and filter()
     * always rebuilds from that copy.
     */
    public PostsAdapter(Context context, int res, ArrayList<postss_data> itemDatas,int typee) {
        this.context = context;
        this.itemDatas = itemDatas;
        this.res  = res;
        this.typee = typee;
        total_items = itemDatas;
        inflater = LayoutInflater.from(this.context);
        this.arraylist = new ArrayList<postss_data>();
        this.arraylist.addAll(itemDatas);

        sp = this.context.getSharedPreferences("Notif", Context.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        // Counts the visible rows, so after filter() only the matching rows are counted.
        return itemDatas.size();
    }


    @Override
    public Object getItem(int position) {
        // Rows are read from itemDatas directly in getView, so getItem and getItemId are not used
        // for binding here.
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // An empty VM policy; getLocalBitmapUri shares its files as content:// URIs
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        // A fresh row inflates the res layout once and caches its views in a holder stored as the
        // view's tag; a recycled row just reads that holder back, so every bind step below must
        // overwrite any state left by the row's previous post.
        if (convertView == null) {

            vh = new ViewHolder_invations();

            convertView = inflater.inflate(res, parent, false);

            vh.title = (TextView) convertView.findViewById(R.id.title);
            vh.comments = (TextView) convertView.findViewById(R.id.comments);
            vh.likes = (TextView) convertView.findViewById(R.id.likes);
            vh.imageView = (ImageView) convertView.findViewById(R.id.image);
            vh.video_file = (ImageView) convertView.findViewById(R.id.video_file);
            vh.likes_cb = (CheckBox) convertView.findViewById(R.id.like_cb);
            vh.llay = (LinearLayout) convertView.findViewById(R.id.likes_lay);
            vh.share = (ImageView) convertView.findViewById(R.id.share);
            vh.whatsappshare = (TextView) convertView.findViewById(R.id.whatsapptext);
            vh.fbshare = (TextView) convertView.findViewById(R.id.fbtext);
            vh.wappshareimg = (ImageView) convertView.findViewById(R.id.whatsappimage);
            vh.fbshareimg = (ImageView) convertView.findViewById(R.id.fbimage);
            vh.relativeLayout = (RelativeLayout)convertView.findViewById(R.id.relativelayout);
            convertView.setTag(vh);


        } else
            vh = (ViewHolder_invations) convertView.getTag();


        // Loads the post's Image address asynchronously, showing the ppic drawable until it
        // arrives.
        Glide.with(context)
                .load(itemDatas.get(position).Image)
                .placeholder(R.drawable.ppic)
                .error(R.drawable.ppic) // will be displayed if the image cannot be loaded
                .into(vh.imageView);


        vh.title.setText(itemDatas.get(position).title);
        vh.comments.setText(itemDatas.get(position).comments);
        vh.likes.setText(itemDatas.get(position).likes);


        // A likestatus of "0" or "2" means not liked and unchecks the box; any other value checks
        // it. If jobject is null or lacks the key, the exception is caught and the box is left in
        // whatever state the recycled row had.
        try {
            JSONObject jobject = itemDatas.get(position).jobject;

            Log.e("like status", jobject+"");

            if (jobject.getString("likestatus").equals("0") || jobject.getString("likestatus").equals("2")) {

                vh.likes_cb.setChecked(false);

            }else{

                vh.likes_cb.setChecked(true);
            }
        }catch (Exception e){
            e.printStackTrace();
        }


        // Type 3 posts show the video_file icon over the image; all other types hide it.
        if (itemDatas.get(position).type == 3){

            vh.video_file.setVisibility(View.VISIBLE);

        }else {

            vh.video_file.setVisibility(View.GONE);
        }


        // Toggling the checkbox itself does nothing; liking is driven only by the click on the
        // llay container below.
        vh.likes_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {@Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {}});

        // Builds the like request from the string resources, the post id and the user id stored
        // under "1". The status sent is the opposite of the current one: a likestatus of "0" or
        // "2" sends 1, and anything else sends 2.
        vh.llay.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) {

            try {

                String url = context.getString(R.string.app_url)+UItem.like_post;
                DataBaseClass dbc = new DataBaseClass(context);

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("personality_id",context.getString(R.string.pid));
                jsonObject.put("post_id",itemDatas.get(position).id);
                jsonObject.put("user_id",dbc.getUserId("1"));

                JSONObject jobject = itemDatas.get(position).jobject;
                if (jobject.getString("likestatus").equals("0") || jobject.getString("likestatus").equals("2")) {

                    jsonObject.put("like_status",1);

                }else{

                    jsonObject.put("like_status",2);
                }


                Log.e("like send",jsonObject+"");


                // The result arrives as text in asyncResponse; any exception while building the
                // request is caught below, and then nothing is sent.
                new CustomAsync(context, jsonObject, url, new OnAsyncCompleteRequest() {
                    @Override
                    public void asyncResponse(String response) {

                        Log.e("media resp", response + "");

                        // A null or empty response only shows "Please Try Again" and leaves the
                        // row unchanged.
                        if (response != null && !response.equals("")) {

                            try {

                                JSONObject jobs = new JSONObject(response);

                                // A response with no "success" key throws here and is caught, so
                                // the row stays unchanged.
                                String success = jobs.getString("success");

                                // Only code "1" changes the row, updating the in-memory data so
                                // the list reflects the new state without refetching.
                                if (success.equals("1")) {

                                    Toast.makeText(context,"success",Toast.LENGTH_LONG).show();

                                    JSONObject jobject = itemDatas.get(position).jobject;
                                    // Undoing a like sets likestatus to "0" and lowers the count
                                    // without going below zero: "5" becomes "4", and "0" stays
                                    // "0". likestatus is written before the count is parsed, so a
                                    // non-numeric likes string keeps the new status but skips the
                                    // redraw through the catch.
                                    if (!jobject.getString("likestatus").equals("0") && !jobject.getString("likestatus").equals("2")) {

                                        jobject.put("likestatus", "0");
                                        int like_count = Integer.parseInt(itemDatas.get(position).likes);
                                        if (like_count == 0){
                                            itemDatas.get(position).likes = String.valueOf(like_count);
                                            jobject.put("post_like_count", String.valueOf(like_count));
                                        } else{
                                            like_count = Integer.parseInt(itemDatas.get(position).likes)-1;
                                            itemDatas.get(position).likes = String.valueOf(like_count);
                                            jobject.put("post_like_count", String.valueOf(like_count));

                                        }

                                    }else{
                                        // Adding a like sets likestatus to "1" and raises the
                                        // count, so "4" becomes "5"; the count is stored both on
                                        // the row and in its jobject.
                                        jobject.put("likestatus","1");
                                        int like_count = Integer.parseInt(itemDatas.get(position).likes)+1;
                                        itemDatas.get(position).likes = String.valueOf(like_count);
                                        jobject.put("post_like_count",String.valueOf(like_count));
                                    }

                                    // Re-runs getView, so the checkbox and count text are rebound
                                    // from the updated row.
                                    notifyDataSetChanged();

                                } else if (success.equals("2")) {

                                    // Codes "2" to "5" only show a toast and leave the row
                                    // unchanged; any other code does nothing.
                                    Toast.makeText(context,"failed/all parameters needed",Toast.LENGTH_LONG).show();

                                } else if (success.equals("3")) {

                                    Toast.makeText(context,"user already existed",Toast.LENGTH_LONG).show();

                                }else if (success.equals("4")) {

                                    Toast.makeText(context,"invalid details",Toast.LENGTH_LONG).show();

                                }else if (success.equals("5")) {

                                    Toast.makeText(context,"no data found",Toast.LENGTH_LONG).show();

                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {

                            Toast.makeText(context,"Please Try Again",Toast.LENGTH_LONG).show();
                        }
                    }
                }).execute();
            }catch (Exception e){
                e.printStackTrace();
            }

        }});

            // Shares a plain-text link, not an image. For example, with website_post_url unset and
            // post id 12, the text is "Read it /home/readmore/12".
            vh.share.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_SEND);
                    i.putExtra(Intent.EXTRA_TEXT, "Read it "+sp.getString("website_post_url","")+"/home/readmore/"+
                            itemDatas.get(position).id);
                    i.setType("text/plain");
                    context.startActivity(i);
                }
            });


        vh.whatsappshare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Loads the row image into shareTarget. Once the bitmap arrives, it is written to
                // a file and sent with the title to a chooser limited to the package set with
                // setPackage. A failed load does nothing.
                Picasso.with(FacebookSdk.getApplicationContext())
                        .load(itemDatas.get(position).Image)
                        .into(shareTarget = new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {

                                Intent share = new Intent(Intent.ACTION_SEND);
                                share.setPackage("com.whatsapp");
                                share.setType("image/*");
                                share.putExtra(Intent.EXTRA_TEXT,itemDatas.get(position).title);


                                share.putExtra(Intent.EXTRA_STREAM,getLocalBitmapUri(bitmap));
                                context.startActivity(Intent.createChooser(share, "Share Image"));
                            }

                            @Override
                            public void onBitmapFailed(Drawable errorDrawable) {}

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {}
                        });
            }
        });


        // Does the same as the text label above, for the icon next to it.
        vh.wappshareimg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Picasso.with(FacebookSdk.getApplicationContext())
                        .load(itemDatas.get(position).Image)
                        .into(shareTarget = new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {

                                Intent share = new Intent(Intent.ACTION_SEND);
                                share.setPackage("com.whatsapp");
                                share.setType("image/*");
                                share.putExtra(Intent.EXTRA_TEXT,itemDatas.get(position).title);


                                share.putExtra(Intent.EXTRA_STREAM,getLocalBitmapUri(bitmap));
                                context.startActivity(Intent.createChooser(share, "Share Image"));
                            }

                            @Override
                            public void onBitmapFailed(Drawable errorDrawable) {}

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {}
                        });
            }
        });



        vh.fbshare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


                Picasso.with(FacebookSdk.getApplicationContext())
                        .load(itemDatas.get(position).Image)
                        .into(shareTarget = new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {

                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setType("image/*");
                                shareIntent.putExtra(Intent.EXTRA_TEXT,itemDatas.get(position).title);
                                shareIntent.putExtra(Intent.EXTRA_STREAM,getLocalBitmapUri(bitmap));
                                context.startActivity(Intent.createChooser(shareIntent,"Share Image"));
                            }

                            @Override
                            public void onBitmapFailed(Drawable errorDrawable) {}

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {}
                        });

            }
        });

        // Does the same as the fbshare label above, for its icon.
        vh.fbshareimg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


                Picasso.with(FacebookSdk.getApplicationContext())
                        .load(itemDatas.get(position).Image)
                        .into(shareTarget = new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {

                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setType("image/*");
                                shareIntent.putExtra(Intent.EXTRA_TEXT,itemDatas.get(position).title);
                                shareIntent.putExtra(Intent.EXTRA_STREAM,getLocalBitmapUri(bitmap));
                                context.startActivity(Intent.createChooser(shareIntent,"Share Image"));
                            }

                            @Override
                            public void onBitmapFailed(Drawable errorDrawable) {}

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {}
                        });


            }
        });

        return convertView;
    }
    /**
     * Writes the bitmap to a new PNG in the app's external Pictures folder and returns a content
     * URI for it. Each call adds a file named with the current millisecond time, and the code here
     * never deletes these files. It returns null if writing fails with an IOException, and the
     * share intent then carries a null stream.
     */
    public Uri getLocalBitmapUri(Bitmap bmp) {
        Uri bmpUri = null;
        try {
            // Use methods on Context to access package-specific directories on external storage.
            // This way, you don't need to request external read/write permission.
            File file =  new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 90 has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            // The authority is the package name plus ".fileprovider" and has to match a provider
            // the app declares; getUriForFile throws an unchecked exception for an unconfigured
            // path, which this IOException handler does not catch.
            bmpUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }
    /**
     * One holder is made for each inflated row view and kept as its tag, so findViewById runs only
     * once per view.
     */
    public class ViewHolder_invations {

        RelativeLayout relativeLayout;
        TextView title, comments, likes, fbshare , whatsappshare;
        ImageView imageView, video_file,share,wappshareimg, fbshareimg;
        CheckBox likes_cb;
        View bottom_line, bottom_line1;
        LinearLayout llay;
    }
    // Filters the list by title
    public void filter(String charText) {
        // Lowercases the query and each title with the same default locale, so the match ignores
        // case: "Rally" matches a title "Road rally".
        charText = charText.toLowerCase(Locale.getDefault());
        // Clears the shared list in place and rebuilds it from arraylist, so earlier filters never
        // narrow a later search.
        itemDatas.clear();
        // An empty query restores every row in arraylist.
        if (charText.length() == 0) {
            itemDatas.addAll(arraylist);
        }
        else
        {
            for (postss_data wp : arraylist)
            {
                // This is a substring match on the title, not a prefix match.
                if (wp.getTitle().toLowerCase(Locale.getDefault()).contains(charText))
                {
                    itemDatas.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * This replaces the list that is shown, and arraylist takes a copy of it, so a later filter()
     * works on newList's rows.
     */
    public void update (Context context , ArrayList<postss_data> newList) {
        // The new context is used by later getView calls, click handlers and getLocalBitmapUri.
        this.context = context;
        this.itemDatas = newList;
        // A separate copy, so later filter() calls clear and refill newList itself but always
        // search the rows passed here.
        this.arraylist = new ArrayList<postss_data>(newList);
        notifyDataSetChanged();
    }
}
