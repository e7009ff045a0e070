/*
 * Shows the constituency description from a JSON payload on the shared profile-description layout,
 * under a fixed Telugu heading. newInstance stores the JSONObject as a string argument, and
 * onCreateView parses it back and reads personality.constituency_description. Any failure, such as
 * missing arguments or keys, is printed and the view is returned with its text left as inflated.
 */
package com.zenrobex.nimmala_rama_naidu.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrobex.nimmala_rama_naidu.R;

import org.json.JSONObject;

public class About extends Fragment {
    TextView discription, title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.discription_page_for_profile, container, false);
        discription = (TextView) view.findViewById(R.id.discription);
        try {
            // Without arguments from newInstance, getArguments returns null, and the resulting
            // exception lands in the catch below.
            JSONObject arg = new JSONObject(getArguments().getString("json"));
            JSONObject j = arg.getJSONObject("personality");
            title = (TextView) view.findViewById(R.id.title);
            discription.setText(j.getString("constituency_description"));
            title.setText("డాక్టర్ ఉదాహరణ వ్యక్తి గురించి");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;

    }


    public static About newInstance(String msg, JSONObject json) {
        About f = new About();
        Bundle b = new Bundle();
        b.putString("msg", msg);
        b.putString("json", json.toString());
        f.setArguments(b);
        return f;
    }

}
