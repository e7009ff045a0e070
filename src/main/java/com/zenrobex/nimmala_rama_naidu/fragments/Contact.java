package com.zenrobex.nimmala_rama_naidu.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrobex.nimmala_rama_naidu.R;

import org.json.JSONObject;

/**
 * Fills a contact page from the "personality" object of a JSON payload: address with location,
 * mobile, email and website. Tapping the mobile number opens the dialer. Six social icons start
 * hidden, and each is shown and given a click handler only when its show_ flag reads "1". Each
 * handler reads its URL from the captured JSON at click time and passes it to a per-network helper
 * that builds a VIEW intent. Some helpers fall back to a plain intent for the URL when no app
 * claims the first one. Setup runs in one try block, so the first missing key stops every step
 * after it.
 */
public class Contact extends Fragment {
    TextView adr1, mnum, wsite, email, discription;
    ImageView fb, twitter, gplus, linkedin, igram, ytube;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contact, container, false);
        /*---------------TextViews---------------------*/
        adr1 = (TextView) view.findViewById(R.id.con_adr1);
        mnum = (TextView) view.findViewById(R.id.con_mobile);
        email = (TextView) view.findViewById(R.id.con_email);
        wsite = (TextView) view.findViewById(R.id.con_wsite);
        /*------------ImageViews------------------------*/
        fb = (ImageView) view.findViewById(R.id.c_fbook);
        twitter = (ImageView) view.findViewById(R.id.c_twitter);
        ytube = (ImageView) view.findViewById(R.id.c_youtube);
        igram = (ImageView) view.findViewById(R.id.c_instagram);
        linkedin = (ImageView) view.findViewById(R.id.c_linkedin);
        gplus = (ImageView) view.findViewById(R.id.c_gplus);
        /*--------------Social Links: hidden until enabled in the data-------------*/
        fb.setVisibility(View.GONE);
        twitter.setVisibility(View.GONE);
        ytube.setVisibility(View.GONE);
        igram.setVisibility(View.GONE);
        linkedin.setVisibility(View.GONE);
        gplus.setVisibility(View.GONE);

        try {
            JSONObject arg = new JSONObject(getArguments().getString("json"));
            // Declared final so the anonymous click listeners below can capture it and read URLs
            // lazily.
            final JSONObject j = arg.getJSONObject("personality");
            /*--------------------Personal Info------------------------------*/
            adr1.setText(j.getString("address") + "\n" + j.getString("location"));
            mnum.setText(j.getString("mobile"));
            email.setText(j.getString("email"));
            wsite.setText(j.getString("website_url"));

            // The number is read from the TextView when tapped and trimmed, so surrounding
            // whitespace stays out of the tel: URI; ACTION_DIAL only prefills the dialer and
            // places no call.
            mnum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent call = new Intent(Intent.ACTION_DIAL);
                    call.setData(Uri.parse("tel:"+(mnum.getText().toString()).trim()));
                    startActivity(call);
                }
            });

            // With org.json a JSON null comes back from getString as the text "null", which the
            // second test excludes; only the exact text "1" shows the icon, and a numeric 1 is
            // coerced to "1" as well.
            if (j.getString("show_facebook_url") != null && !j.getString("show_facebook_url").equals("null")) {
                if (j.getString("show_facebook_url").equals("1")) {
                    fb.setVisibility(View.VISIBLE);
                    fb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // The URL is looked up only on click, so a missing facebook_url
                                // just prints a stack trace and nothing opens.
                                String url = j.getString("facebook_url");
                                openFacebook(url);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }

            // Same visibility rule as the Facebook icon, checked separately for each network, so
            // one absent show_ key aborts the checks for all networks after it.
            if (j.getString("show_twitter_url") != null && !j.getString("show_twitter_url").equals("null")) {
                if (j.getString("show_twitter_url").equals("1")) {
                    twitter.setVisibility(View.VISIBLE);
                    twitter.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                String url = j.getString("twitter_url");
                                openTwitter(url);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
            if (j.getString("show_youtube_url") != null && !j.getString("show_youtube_url").equals("null")) {
                if (j.getString("show_youtube_url").equals("1")) {
                    ytube.setVisibility(View.VISIBLE);
                    ytube.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                String url = j.getString("youtube_url");
                                watchYoutubeVideo(url);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
            if (j.getString("show_instagram_url") != null && !j.getString("show_instagram_url").equals("null")) {
                if (j.getString("show_instagram_url").equals("1")) {
                    igram.setVisibility(View.VISIBLE);
                    igram.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                String url = j.getString("instagram_url");
                                callInstagram(url);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
            if (j.getString("show_googleplus_url") != null && !j.getString("show_googleplus_url").equals("null")) {
                if (j.getString("show_googleplus_url").equals("1")) {
                    gplus.setVisibility(View.VISIBLE);

                    gplus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                String url = j.getString("googleplus_url");
                                openGPlus(url);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
            if (j.getString("show_linkedin_url") != null && !j.getString("show_linkedin_url").equals("null")) {
                if (j.getString("show_linkedin_url").equals("1")) {
                    linkedin.setVisibility(View.VISIBLE);

                    linkedin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                String url = j.getString("linkedin_url");
                                openLinkedin(url);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;

    }

    /**
     * The finally block launches whichever intent was built, with the app scheme tried first; an
     * ActivityNotFoundException from that launch is not caught here and falls to the click
     * handler's catch.
     */
    private void openLinkedin(String target) {
        Intent linkedinIntent = null;
        try {
            linkedinIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("linkedin://profile/" + target));
        } catch (Exception e) {
            linkedinIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
        } finally {
            startActivity(linkedinIntent);
        }
    }

    /**
     * Targets an explicit activity inside another app's package and passes the URL as an extra;
     * when that activity is not installed, startActivity throws ActivityNotFoundException and the
     * URL is opened by any app that views it, typically a browser.
     */
    public void openGPlus(String str_Url) {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_VIEW);
            shareIntent.setClassName("com.google.android.apps.plus", "com.google.android.apps.plus.phone.UrlGatewayActivity");
            shareIntent.putExtra("customAppUri", str_Url);
            startActivity(shareIntent);
        } catch (ActivityNotFoundException e) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(str_Url));
            startActivity(browserIntent);
        }

    }

    private void callInstagram(String target) {
        Uri uri = Uri.parse(target);
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

        // setPackage limits resolution to the Instagram app, so when it is absent startActivity
        // throws and the catch reopens the same URI with no package restriction.
        likeIng.setPackage("com.instagram.android");

        try {
            startActivity(likeIng);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(target)));
        }
    }

    /*---------------Open Fb assigned INTENT-------*/
    public void openFacebook(String fb_url) {
        // Opens the URL with whatever app handles ACTION_VIEW for it, leaving the choice to the
        // system.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fb_url));
        try {
            getActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            getActivity().startActivity(intent);
        }
    }

    /*---------------watch Youtube video-----------------*/
    public void watchYoutubeVideo(String url) {
        // Like openFacebook, this hands the raw URL to the system's ACTION_VIEW handler.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            getActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            getActivity().startActivity(intent);
        }
    }

    private void openTwitter(String name) {
        try {
            // try the Twitter app first
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=" + "[" + name + "]")));
        } catch (Exception e) {
            // no Twitter app, revert to browser
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/#!/" + "[" + name + "]")));
        }
    }

    /**
     * A Bundle cannot hold a JSONObject directly, so it is stored as its string form; onCreateView
     * parses it again on every view creation, which lets a recreated fragment rebuild from its
     * arguments.
     */
    public static Contact newInstance(String msg, JSONObject json) {
        Contact f = new Contact();
        Bundle b = new Bundle();
        b.putString("msg", msg);
        b.putString("json", json.toString());
        f.setArguments(b);
        return f;
    }

}
