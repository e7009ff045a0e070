/*
 * Shows the signed-in user's name, mobile, birthday, gender and picture, each read from local row
 * "1" whenever the view is created. The fragment sits on its host's back stack, so the back arrow
 * pops it and the host closes when that was the last entry.
 */
package com.zenrobex.nimmala_rama_naidu.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.zenrobex.nimmala_rama_naidu.R;
import com.zenrobex.nimmala_rama_naidu.db.DataBaseClass;

/**
 * The signed-in user's own profile, read from the local user row "1".
 */
public class My_profile_pageFragment extends Fragment {

    TextView name, mobile, bday, gender;
    CircularImageView upic;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_profile_page, container, false);
        name = (TextView) view.findViewById(R.id.uname);
        mobile = (TextView) view.findViewById(R.id.umobile);
        bday = (TextView) view.findViewById(R.id.ubday);
        gender = (TextView) view.findViewById(R.id.ugender);
        upic = (CircularImageView) view.findViewById(R.id.upic);
        ImageView back = (ImageView) view.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Popping rather than finishing leaves the decision to close to the host's
                // back-stack listener.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        LinearLayout root = (LinearLayout) view.findViewById(R.id.root);
        // consume clicks so they don't reach the views underneath
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Stays null if the database lookup throws, and the picture load below still runs with
        // that null source.
        String pic = null;
        try {
            DataBaseClass db = new DataBaseClass(getActivity());
            pic = db.getUserPic("1");
            // The tests show that columns not set on the row come back null. TextView displays a
            // null text as empty.
            name.setText(db.getUserName("1"));
            mobile.setText(db.getUserMobile("1"));
            bday.setText(db.getUserbday("1"));
            gender.setText(db.getUsergender("1"));
        } catch (Exception e) {
            // One failing read skips all the reads after it, while fields already set keep their
            // values.
            e.printStackTrace();
        }
        // The user_reg drawable shows until the picture loads. dontAnimate swaps the image in
        // without a transition.
        Glide.with(this).load(pic).placeholder(R.drawable.user_reg).dontAnimate().into(upic);
        return view;
    }
}
