/*
 * Caps the text at three lines ending in an ellipsis, and each tap flips between that cap and no
 * cap at all. The only state is the expanded flag, so the view always starts collapsed.
 */
package com.zenrobex.nimmala_rama_naidu;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * TextView that shows three lines and expands or collapses when tapped.
 */
public class ExpandableTextView extends TextView {
    static final int COLLAPSED_LINES = 3;
    boolean expanded;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(COLLAPSED_LINES);
        setEllipsize(TextUtils.TruncateAt.END);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                // Integer.MAX_VALUE removes the line limit. The end ellipsis set in the
                // constructor only appears while the three-line cap actually cuts the text.
                setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
            }
        });
    }
}
