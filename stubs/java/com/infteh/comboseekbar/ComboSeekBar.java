// Stand-in for ComboSeekBar: a row of labelled stops, one selected, reporting clicks on a stop.
package com.infteh.comboseekbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Stops here are clickable text views in a horizontal LinearLayout, whereas the library's
 * ComboSeekBar is a SeekBar whose thumb moves between labelled stops.
 */
public class ComboSeekBar extends LinearLayout {
    private AdapterView.OnItemClickListener listener;

    public ComboSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** One clickable stop per label. */
    public void setAdapter(List<String> labels) {
        removeAllViews();
        for (int i = 0; i < labels.size(); i++) {
            final int index = i;
            TextView stop = new TextView(getContext());
            stop.setText(labels.get(i));
            stop.setGravity(Gravity.CENTER);
            stop.setPadding(0, 12, 0, 12);
            stop.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelection(index);
                    if (listener != null) {
                        listener.onItemClick(null, v, index, index);
                    }
                }
            });
            addView(stop, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /** Highlights stop index without calling the listener. */
    public void setSelection(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView stop = (TextView) getChildAt(i);
            stop.setBackgroundColor(i == index ? 0xFF1E88E5 : 0xFFE0E0E0);
            stop.setTextColor(i == index ? Color.WHITE : 0xFF333333);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }
}
