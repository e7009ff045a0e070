/*
 * Pager adapter that shows one image page per entry of res, loading url plus that entry with
 * Glide. When type is "3" it also shows a video button that opens Video_view with url plus jo's
 * post_data. instantiateItem inflates pages and adds them to the container, and destroyItem
 * removes them; the page view itself serves as the key object.
 */
package com.zenrobex.nimmala_rama_naidu;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;


import org.json.JSONObject;

public class CustomPageAdapter extends PagerAdapter {

    Context mContext;
    LayoutInflater mLayoutInflater;
    public String[] res;
    String url,type;
    JSONObject jo;

    public CustomPageAdapter(Context context,String[] res,String url,String type,JSONObject jo) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.res = res;
        this.url = url;
        this.type =type;
        this.jo = jo;

    }

    @Override
    public int getCount() {
        return res.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page view, so an identity check matches it.
        // The cast assumes the root of pager_item is a RelativeLayout.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = mLayoutInflater.inflate(R.layout.pager_item, container, false);


        ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);

        ImageView iv2 = (ImageView) itemView.findViewById(R.id.video_file);

        // For example, url "base/" and entry "a.jpg" load "base/a.jpg", with ppic showing while
        // the image loads.
        Glide.with(mContext).load(url + res[position])
                .placeholder(R.drawable.ppic)
                .crossFade()
                .into(imageView);

        if(type.equals("3")) {
            iv2.setVisibility(View.VISIBLE);
        }else{
            iv2.setVisibility(View.GONE);}
        // The listener is attached for every type but can only be tapped while the button is
        // visible. The video URL comes from jo, not res, so every page of a type-3 pager opens the
        // same video; a missing post_data key is only printed.
        iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent in = new Intent(mContext, Video_view.class);
                    in.putExtra("video_url", url + jo.getString("post_data"));

                    mContext.startActivity(in);
                }catch(Exception e)
                {e.printStackTrace();}
            }
        });

        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem returned for this position.
        container.removeView((RelativeLayout) object);
    }

}
