/*
 * Shows a profile screen made of a tab strip and a view pager whose pages are built from a server
 * reply. onCreateView inflates the layout, makes the back arrow pop the back stack and keeps the
 * tab and pager views in fields. onViewCreated starts the request if the device is online, then
 * builds the tabs and links tab selection and pager swipes in both directions. The pager has no
 * adapter until aboutService gets a reply whose "success" value is "1"; other codes only show a
 * toast.
 */
package com.zenrobex.nimmala_rama_naidu.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrobex.nimmala_rama_naidu.R;
import com.zenrobex.nimmala_rama_naidu.adapters.My_profile_viewpager_adapter;
import com.zenrobex.nimmala_rama_naidu.task.CustomAsync;
import com.zenrobex.nimmala_rama_naidu.task.OnAsyncCompleteRequest;
import com.zenrobex.nimmala_rama_naidu.utils.CD;
import com.zenrobex.nimmala_rama_naidu.utils.UItem;

import org.json.JSONObject;

public class Profile_pageFragment extends Fragment {
    /**
     * Each entry becomes one custom tab in onViewCreated, so this single title gives a single tab.
     */
    String header[] = {"గురించి"};
    ImageView back;
    TabLayout tabLayout_profile;
    ViewPager viewPager_profile;
    My_profile_viewpager_adapter my_profile_viewpager_adapter;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.activity_profile_page,container,false);
        back = (ImageView) view.findViewById(R.id.back);

        RelativeLayout RL_root = (RelativeLayout)view.findViewById(R.id.root);

        // consume clicks so they don't reach the views underneath
        RL_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Pops the latest entry of the activity's fragment manager instead of finishing
                // the activity.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        // Both views go into fields because onViewCreated and the async callback use them after
        // this method returns.
        tabLayout_profile = (TabLayout)view.findViewById(R.id.profile_tab_layout);
        viewPager_profile = (ViewPager)view.findViewById(R.id.profile_ViewPager);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CD cd = new CD(getActivity());
        // When offline only a toast is shown, so the pager never gets an adapter, but the tabs
        // below are still built.
        if (cd.isConnectingToInternet())
        {
            try {

                // The request body is a single field, e.g. {"personality_id": <pid resource>},
                // sent to the base app URL followed by the UItem path.
                String url = getString(R.string.app_url) + UItem.abt_achv_cntct;
                JSONObject job = new JSONObject();
                job.put("personality_id", getString(R.string.pid));

                Log.e("about", url + "\n" + job);

                aboutService(job, url);
            } catch (Exception e) {
                // A failure while building the request is only printed; the tab setup below still
                // runs.
                e.printStackTrace();
            }
        }
        else {

            Toast.makeText(getActivity(),"Internet Not Found",Toast.LENGTH_LONG).show();
        }

        for (int i = 0; i < header.length; i++) {
            // The tab layout is passed as parent only for layout parameters; addTab attaches the
            // view.
            RelativeLayout v = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.tabs, tabLayout_profile, false);
            TextView tv = (TextView) v.findViewById(R.id.tab_title);
            tv.setText(header[i]);
            tabLayout_profile.addTab(tabLayout_profile.newTab().setCustomView(v));
        }

        // Swiping the pager moves the tab indicator; the listener below does the reverse, keeping
        // both in step.
        viewPager_profile.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout_profile));

        tabLayout_profile.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab position is used directly as the pager page index.
                viewPager_profile.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }
    /**
     * Posts job to url through CustomAsync and handles the reply string in the callback on
     * completion.
     */
    public void aboutService(JSONObject job, String url) {
        // The callback may run after the fragment is detached; it then returns at once.
        new CustomAsync(getActivity(), job, url, new OnAsyncCompleteRequest() {
            @Override
            public void asyncResponse(String responseString) {
                // The fragment may have been left before the answer came; it is dropped then.
                if (getActivity() == null) {
                    return;
                }
                Log.e("about resp", responseString + "");
                // A null or empty reply counts as a failed call and asks the user to retry.
                if (responseString != null && !responseString.equals(""))
                {
                    try {

                        JSONObject j = new JSONObject(responseString);
                        // getString throws if "success" is missing, which lands in the catch below
                        // with no toast; a value outside "1" to "5" matches no branch and shows
                        // nothing.
                        String success = j.getString("success");


                        if (success.equals("1"))
                        {
                            Toast.makeText(getActivity(), "success", Toast.LENGTH_LONG).show();

                            try {
                                // The adapter uses getChildFragmentManager, so its pages belong
                                // to this fragment and go with it.
                                my_profile_viewpager_adapter = new My_profile_viewpager_adapter(getChildFragmentManager(),j);
                                viewPager_profile.setAdapter(my_profile_viewpager_adapter);
                            }catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                        else if (success.equals("2"))
                        {
                            Toast.makeText(getActivity(), "failed/all parameters needed", Toast.LENGTH_LONG).show();
                        }
                        else if (success.equals("3"))
                        {
                            Toast.makeText(getActivity(), "user already existed", Toast.LENGTH_LONG).show();
                        }
                        else if (success.equals("4"))
                        {
                            Toast.makeText(getActivity(), "invalid details", Toast.LENGTH_LONG).show();
                        }
                        else if (success.equals("5"))
                        {
                            Toast.makeText(getActivity(), "no data found", Toast.LENGTH_LONG).show();
                        }

                    } catch (Exception e) {
                        // Malformed JSON is only printed, leaving the pager without an adapter.
                        e.printStackTrace();
                    }
                }
                else
                {
                    Toast.makeText(getActivity(),"Please Try Again",Toast.LENGTH_LONG).show();
                }
            }
        }).execute();
    }
}
