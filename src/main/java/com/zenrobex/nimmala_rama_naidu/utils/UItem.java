/*
 * Holds the path segments that screens append to R.string.app_url to build request urls; for
 * example, the notifications list uses app_url + get_posts. It also holds a fixed list of ten
 * explicit intents for device-maker startup and battery management screens.
 */
package com.zenrobex.nimmala_rama_naidu.utils;

import android.content.ComponentName;
import android.content.Intent;

import java.util.Arrays;
import java.util.List;

/**
 * Endpoint names appended to R.string.app_url, and the vendor power-manager screens Utils offers.
 */
public class UItem {
    /**
     * Nothing adds a separator, so app_url must already end with whatever the server expects
     * before the name. reg, for instance, yields app_url immediately followed by "reg".
     */
    public static final String login = "login";
    public static final String reg = "reg";
    public static final String chngpwd = "chngpwd";
    public static final String abt_achv_cntct = "abt_achv_cntct";
    public static final String getuserProfileService = "getuserProfileService";
    public static final String get_posts = "get_posts";
    public static final String get_fav_posts = "get_fav_posts";
    public static final String like_post = "like_post";
    public static final String get_pcomments = "get_pcomments";
    public static final String post_cmnts = "post_cmnts";
    public static final String get_media = "get_media";
    public static final String get_gallery = "get_gallery";
    public static final String get_dwnlds = "get_dwnlds";
    public static final String get_events = "get_events";
    public static final String getmandals = "getmandals";
    public static final String getvillages = "getvillages";
    public static final String get_const_details = "get_const_details";
    public static final String save_const = "save_const";

    /**
     * Arrays.asList gives a fixed-size list, so add or remove throws
     * UnsupportedOperationException. The Intent objects are single shared mutable instances. Each
     * one names a component in another app, so starting it on a device without that package throws
     * ActivityNotFoundException unless it is checked first, for example with resolveActivity.
     */
    public static final List<Intent> POWERMANAGER_INTENTS = Arrays.asList(
            new Intent().setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity")),
            new Intent().setComponent(new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity")),
            new Intent().setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity")),
            new Intent().setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity")),
            new Intent().setComponent(new ComponentName("com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity")),
            new Intent().setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity")),
            new Intent().setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity")),
            new Intent().setComponent(new ComponentName("com.samsung.android.lool", "com.samsung.android.sm.ui.battery.BatteryActivity")),
            new Intent().setComponent(new ComponentName("com.asus.mobilemanager", "com.asus.mobilemanager.MainActivity")),
            new Intent().setComponent(new ComponentName("com.htc.pitroad", "com.htc.pitroad.landingpage.activity.LandingPageActivity")));
}
