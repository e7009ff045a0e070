/*
 * Backs a list of media_data items with rows in one of three layouts, chosen by the layout id
 * given to the constructor. getView inflates a new row or reuses one through the
 * ViewHolder_invations kept in its tag, loads the item image with Glide and sets the tap handlers.
 * Tapping the image opens Video_view or a zoomable popup built by showPopup. The share buttons
 * load the image again with Picasso, write it to a file through getLocalBitmapUri and start a send
 * chooser. All rows share the context and list, and updated can swap both together and refresh the
 * view.
 */
package com.zenrobex.nimmala_rama_naidu.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.FacebookSdk;
import com.zenrobex.nimmala_rama_naidu.R;
import com.zenrobex.nimmala_rama_naidu.Video_view;
import com.zenrobex.nimmala_rama_naidu.utils.media_data;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class MediaAdapter extends BaseAdapter {
    // Picasso holds a target weakly: the pending share keeps its own alive until it loads.
    Target shareTarget;
    Context context;
    /**
     * Layout id given to the constructor; getView compares it against three layouts to decide
     * which views to look up and which listeners to set.
     */
    int res;
    /**
     * Holds the caller's list itself rather than a copy, and updated replaces it.
     */
    ArrayList<media_data> itemDatas;
    LayoutInflater inflater;
    /**
     * Holder of the row currently being bound, shared across calls and reassigned on each getView,
     * so it is only meaningful during the call that set it.
     */
    ViewHolder_invations vh;
    String videos_uri="https://www.youtube.com/watch?v=addD6gMJnr8";
    public MediaAdapter(Context con, int resources, ArrayList<media_data> items) {
        this.context = con;
        this.itemDatas = items;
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
        // A new row gets its views looked up once, and a recycled row reuses that holder, which
        // only works while res stays the same for this adapter.
        if (view == null) {
            vh = new ViewHolder_invations();
            view = inflater.inflate(res, viewGroup, false);
            vh.title = (TextView) view.findViewById(R.id.title);
            vh.comments = (TextView) view.findViewById(R.id.comments);
            vh.likes = (TextView) view.findViewById(R.id.likes);
            vh.imageView = (ImageView) view.findViewById(R.id.image);
            vh.video_file= (ImageView) view.findViewById(R.id.video_file);
            // Only these two layouts get their share buttons looked up; for posts_page_list_item
            // they stay null, and the branch for that layout never touches them.
            if (res == R.layout.posts_page_list_item1) {
                vh.whatsappimage = (LinearLayout) view.findViewById(R.id.whatsappimage);
                vh.fbimage = (LinearLayout) view.findViewById(R.id.fbimage);
            }else if(res == R.layout.media_item){
                vh.whatsappimage = (LinearLayout) view.findViewById(R.id.whatsappimage);
                vh.fbimage = (LinearLayout) view.findViewById(R.id.fbimage);
            }

            // Storing the holder in the tag is what lets the recycled branch below find the views
            // without another lookup.
            view.setTag(vh);
        } else {
            vh = (ViewHolder_invations) view.getTag();
        }
        // posts_page_list_item rows show title, comments and likes, and have no share buttons.
        if (res==R.layout.posts_page_list_item) {
            Glide.with(context).load(itemDatas.get(i).Image).placeholder(R.drawable.ppics).error(R.drawable.ppics).into(vh.imageView);
            vh.title.setText(itemDatas.get(i).title);
            vh.comments.setText(itemDatas.get(i).comments);
            vh.likes.setText(itemDatas.get(i).likes);
            // The listener captures the position, not the item, and reads itemDatas only when
            // tapped, so after updated swaps the list a tap resolves against the new list at that
            // index.
            vh.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Items of type 2 open Video_view with the item's video string under the key
                    // video_url; any other type opens the zoomable popup with the item's title and
                    // image.
                    if(itemDatas.get(i).type==2){
                        Intent intent=new Intent(context, Video_view.class);
                        intent.putExtra("video_url",itemDatas.get(i).video);
                        context.startActivity(intent);
                    }else{
                        showPopup(itemDatas.get(i).title,itemDatas.get(i).Image);
                    }
                }
            });
        }else if (res==R.layout.posts_page_list_item1) {
            // posts_page_list_item1 rows show only the title, plus both share buttons and the same
            // image tap handling as above.
            Glide.with(context).load(itemDatas.get(i).Image).placeholder(R.drawable.ppics).error(R.drawable.ppics).into(vh.imageView);
            vh.title.setText(itemDatas.get(i).title);
            vh.whatsappimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Picasso loads the item image again as a Bitmap, using the SDK's application
                    // context rather than the adapter's; the share only starts once that load
                    // succeeds.
                    Picasso.with(FacebookSdk.getApplicationContext())
                            .load(itemDatas.get(i).Image)
                            .into(shareTarget = new Target() {
                                @Override
                                public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                                    // The package restriction limits which app can receive this
                                    // send, and the item title goes along as text.
                                    sendIntent.setPackage("com.whatsapp");
                                    sendIntent.setType("image/*");
                                    sendIntent.putExtra(Intent.EXTRA_TEXT, itemDatas.get(i).title);//pass your text
                                    Uri uri = getLocalBitmapUri(bitmap);
                                    sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                    context.startActivity(Intent.createChooser(sendIntent, "Share Image"));
                                }

                                // When the load fails nothing happens, so the tap gives no visible
                                // result.
                                @Override
                                public void onBitmapFailed(Drawable errorDrawable) {

                                }

                                @Override
                                public void onPrepareLoad(Drawable placeHolderDrawable) {

                                }
                            });

                }
            });
            vh.fbimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Picasso.with(FacebookSdk.getApplicationContext())
                            .load(itemDatas.get(i).Image)
                            .into(shareTarget = new Target() {
                                @Override
                                public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                                    sendIntent.setType("image/*");
                                    sendIntent.putExtra(Intent.EXTRA_TEXT, itemDatas.get(i).title);//pass your text
                                    Uri uri = getLocalBitmapUri(bitmap);
                                    sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                    context.startActivity(Intent.createChooser(sendIntent, "Share Image"));
                                }

                                @Override
                                public void onBitmapFailed(Drawable errorDrawable) {

                                }

                                @Override
                                public void onPrepareLoad(Drawable placeHolderDrawable) {

                                }
                            });
                }
            });
            vh.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(itemDatas.get(i).type==2){
                        Intent intent=new Intent(context, Video_view.class);
                        intent.putExtra("video_url",itemDatas.get(i).video);
                        context.startActivity(intent);
                    }else{
                        showPopup(itemDatas.get(i).title,itemDatas.get(i).Image);
                    }
                }
            });
        }else {
            // Every other layout, media_item among them, lands here and uses the share views that
            // the lookup above fills only for media_item and posts_page_list_item1. The video_file
            // overlay is set both ways because the row may be recycled from an item of the other
            // type.
            if(itemDatas.get(i).type==2){
                vh.video_file.setVisibility(View.VISIBLE);
            }else{
                vh.video_file.setVisibility(View.GONE);
            }
            // Uses the ppic placeholder, unlike the ppics used by the other two branches.
            Glide.with(context).load(itemDatas.get(i).Image).placeholder(R.drawable.ppic).error(R.drawable.ppic).into(vh.imageView);
            vh.title.setText(itemDatas.get(i).title);
            // These share flows mirror the ones above but add no EXTRA_TEXT, so only the image is
            // sent.
            vh.whatsappimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Picasso.with(FacebookSdk.getApplicationContext())
                            .load(itemDatas.get(i).Image)
                            .into(shareTarget = new Target() {
                                @Override
                                public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                                    sendIntent.setPackage("com.whatsapp");
                                    sendIntent.setType("image/*");
                                    Uri uri = getLocalBitmapUri(bitmap);
                                    sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                    context.startActivity(Intent.createChooser(sendIntent, "Share Image"));
                                }

                                @Override
                                public void onBitmapFailed(Drawable errorDrawable) {

                                }

                                @Override
                                public void onPrepareLoad(Drawable placeHolderDrawable) {

                                }
                            });

                }
            });
            vh.fbimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Picasso.with(FacebookSdk.getApplicationContext())
                            .load(itemDatas.get(i).Image)
                            .into(shareTarget = new Target() {
                                @Override
                                public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                                    sendIntent.setType("image/*");
                                    Uri uri = getLocalBitmapUri(bitmap);
                                    sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                    context.startActivity(Intent.createChooser(sendIntent, "Share Image"));
                                }

                                @Override
                                public void onBitmapFailed(Drawable errorDrawable) {

                                }

                                @Override
                                public void onPrepareLoad(Drawable placeHolderDrawable) {

                                }
                            });
                }
            });
            vh.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(itemDatas.get(i).type==2){
                        Intent intent=new Intent(context, Video_view.class);
                        intent.putExtra("video_url",itemDatas.get(i).video);
                        context.startActivity(intent);
                    }else{
                        showPopup(itemDatas.get(i).title,itemDatas.get(i).Image);
                    }
                }
            });
        }
        return view;
    }

    /**
     * Views of one row, looked up once and kept in the row's tag; fbimage and whatsappimage remain
     * null for posts_page_list_item rows.
     */
    public class ViewHolder_invations {
        ImageView imageView;
        LinearLayout fbimage,whatsappimage;
        TextView comments, title, likes;
        ImageView video_file;
    }

    /**
     * Replaces the context and the list together, then makes the list view rebind, so later taps
     * and shares use the new context and list.
     */
    public void updated(Context con,ArrayList<media_data> itemDatas) {
        this.context=con;
        this.itemDatas=itemDatas;
        notifyDataSetChanged();
    }
    /**
     * Writes the bitmap to a PNG in the app's external Pictures folder and returns a content Uri. It
     * returns null if writing throws IOException, and the share intent is still sent. Each call
     * makes a new file named by the current time, for example share_image_1700000000000.png.
     */
    public Uri getLocalBitmapUri(Bitmap bmp) {
        Uri bmpUri = null;
        try {
            File file =  new File(context.getExternalFilesDir( Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 90 has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            // getUriForFile needs a provider declared with the authority package name plus
            // .fileprovider whose paths cover this Pictures folder.
            bmpUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }
    public void showPopup(String description,String image_logo) {
        // A new dialog is built on every tap; its title bar is removed before setContentView,
        // since requestWindowFeature must come before the content is set.
        final Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.alertimage);
        ImageViewTouch imn=(ImageViewTouch)d.findViewById(R.id.imn);
        ImageView back=(ImageView)d.findViewById(R.id.back);
        TextView descriptions=(TextView)d.findViewById(R.id.description);
        TextView title=(TextView)d.findViewById(R.id.title);
        // The same string fills both the title and the description views.
        title.setText(description);
        // The image goes into an ImageViewTouch, which lets the user zoom the shown picture.
        Glide.with(context).load(image_logo).placeholder(R.drawable.ppics).error(R.drawable.ppics).into(imn);
        descriptions.setText(description);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();

            }

        });
        // Size, gravity and background are set on the window after the content and before show;
        // the width fills the screen and the height wraps the content.
        Window window = d.getWindow();
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.background));
        d.show();
    }
}
