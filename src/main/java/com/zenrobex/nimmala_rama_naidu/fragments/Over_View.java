/*
 * Shows one JSON object's description together with an image loaded through Glide. newInstance
 * stores the object as a string argument and onCreateView parses it back, so the object survives
 * the fragment being recreated from its arguments.
 */
package com.zenrobex.nimmala_rama_naidu.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenrobex.nimmala_rama_naidu.R;

import org.json.JSONObject;

public class Over_View extends Fragment {

    TextView discription;
    ImageView iv;

    public static Over_View newInstance(String first, JSONObject data) {

        Over_View fragment = new Over_View();
        Bundle args = new Bundle();
        args.putString("msg", first);
        // Stored in its string form because a Bundle has no JSONObject type.
        args.putString("data", data.toString());
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.discription_page_for_my_constituency, container, false);
        try {
            JSONObject jobj = new JSONObject(getArguments().getString("data"));

            discription = (TextView) view.findViewById(R.id.discription);
            // A missing description key throws and also skips the image load below, leaving the
            // layout's defaults.
            discription.setText(jobj.getString("description"));

            iv = (ImageView) view.findViewById(R.id.myc_pic);
            // The image URL is file_url followed by image; ppic shows while the image loads and if
            // loading fails.
            Glide.with(getActivity()).load(jobj.getString("file_url") + jobj.getString("image")).placeholder(R.drawable.ppic).error(R.drawable.ppic).into(iv);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }
}
