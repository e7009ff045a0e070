/*
 * Shows one item's description and picture, read from a JSON string that newInstance stores in the
 * arguments under "data". The picture URL is file_url plus image; Glide shows the ppic drawable
 * while loading and on error.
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

public class Vision extends Fragment {
    ImageView iv;
    TextView discription;

    public Vision() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View fragmentView = inflater.inflate(R.layout.discription_page_for_my_constituency, container, false);
        try {

            // A missing argument or key is printed, and the view is returned without the rest of
            // its text or picture.
            JSONObject j = new JSONObject(getArguments().getString("data"));
            discription = (TextView) fragmentView.findViewById(R.id.discription);
            iv = (ImageView) fragmentView.findViewById(R.id.myc_pic);
            discription.setText(j.getString("description"));
            Glide.with(getActivity()).load(j.getString("file_url") + j.getString("image")).placeholder(R.drawable.ppic).error(R.drawable.ppic).into(iv);
        } catch (Exception exx) {
            exx.printStackTrace();
        }
        return fragmentView;
    }

    /**
     * The JSON is stored as a string because Bundle cannot hold a JSONObject; onCreateView parses
     * it again.
     */
    public static Vision newInstance(String payload, JSONObject data) {
        Vision vf = new Vision();
        Bundle args = new Bundle();
        args.putString("msg", payload);
        args.putString("data", data.toString());
        vf.setArguments(args);
        return vf;
    }


}
