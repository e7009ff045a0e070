/*
 * Applies font files from the app's assets to single views or arrays of views. Every method loads
 * its typeface again with Typeface.createFromAsset, stores it in the shared static typeface field
 * and then applies it, so the field holds the font of the latest call. All methods except
 * setTvSemi use fonts/futura_bold_bt.TTF. setTvSemi uses fonts/Futura Bk BT Book.ttf.
 */
package com.zenrobex.nimmala_rama_naidu.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.support.design.widget.TextInputLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

public class Tf {
    static Typeface typeface;

    /**
     * Loads the same bold file as setTvBold and sets it on each view in order. A null array or a
     * null element throws.
     */
    public static void setTvFace(Context context, TextView[] tv){
        typeface= Typeface.createFromAsset(context.getAssets(), "fonts/futura_bold_bt.TTF");
         for(int i=0;i<tv.length;i++){
             tv[i].setTypeface(typeface);
         }
    }
    public static void setTvSemi(Context context, TextView tv){
        // The only method that loads the Book font file. The asset path contains spaces and must
        // match the file name exactly, case included.
        typeface= Typeface.createFromAsset(context.getAssets(), "fonts/Futura Bk BT Book.ttf");
        tv.setTypeface(typeface);
    }

    public static void setTvBold(Context context, TextView[] tv){
        typeface= Typeface.createFromAsset(context.getAssets(), "fonts/futura_bold_bt.TTF");
        for(int i=0;i<tv.length;i++){
            tv[i].setTypeface(typeface);
        }
    }

    public static void setEtFace(Context context, EditText[] et){
        typeface= Typeface.createFromAsset(context.getAssets(), "fonts/futura_bold_bt.TTF");
        for(int i=0;i<et.length;i++){
            et[i].setTypeface(typeface);
        }
    }

    public static void setBtFace(Context context, Button[] btn){
        typeface= Typeface.createFromAsset(context.getAssets(), "fonts/futura_bold_bt.TTF");
        for(int i=0;i<btn.length;i++){
            btn[i].setTypeface(typeface);
        }
    }

    /**
     * Loads the bold file, the same as setBtFace, and sets it on each button.
     */
    public static void setBtSemi(Context context, Button btn[]){
        typeface= Typeface.createFromAsset(context.getAssets(), "fonts/futura_bold_bt.TTF");
        for(int i=0;i<btn.length;i++){
            btn[i].setTypeface(typeface);
        }
    }
    public static void setTilFace(Context context, TextInputLayout[] til){
        typeface= Typeface.createFromAsset(context.getAssets(), "fonts/futura_bold_bt.TTF");
        for(int i=0;i<til.length;i++){
            til[i].setTypeface(typeface);
        }
    }
    public static void setHeaderFace(Context context, TextView tv){
        typeface= Typeface.createFromAsset(context.getAssets(), "fonts/futura_bold_bt.TTF");
        tv.setTypeface(typeface);
    }

    public static void setRadioFace(Context context, RadioButton rd){
        typeface= Typeface.createFromAsset(context.getAssets(), "fonts/futura_bold_bt.TTF");
        rd.setTypeface(typeface);
    }
}
