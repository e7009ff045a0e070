/*
 * Shows a description and an image for one item whose JSON is passed in as the "data" argument by
 * newInstance.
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

public class Manifesto extends Fragment {
TextView discription;
ImageView iv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vv=inflater.inflate(R.layout.discription_page_for_my_constituency,container,false);
        try {
            // Without arguments, or with JSON lacking a field, the exception is caught and the
            // view is returned with nothing filled in.
            JSONObject data = new JSONObject(getArguments().getString("data"));
            discription=vv.findViewById(R.id.discription);
            discription.setText(data.getString("description"));

            iv=vv.findViewById(R.id.myc_pic);
            // The image URL is file_url plus image from the same object; ppic shows while loading
            // and if the load fails.
            Glide.with(getActivity()).load(data.getString("file_url")+data.getString("image")).
                    placeholder(R.drawable.ppic).error(R.drawable.ppic).into(iv);
        }catch (Exception e){
            e.printStackTrace();
        }
        return vv;
    }
    public static Manifesto newInstance(String text,JSONObject data) {
        Manifesto f = new Manifesto();
        Bundle b = new Bundle();
        b.putString("msg", text);
        // A Bundle cannot hold a JSONObject, so it is stored as a string and parsed back in
        // onCreateView.
        b.putString("data",data.toString());
        f.setArguments(b);

        return f;
    }
}
