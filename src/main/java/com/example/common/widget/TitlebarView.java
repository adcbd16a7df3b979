/*
 * Builds a title bar in code: three white, vertically centred text views are added to a
 * RelativeLayout at the left edge, the centre and the right edge. Callers fill them through the
 * setters, and one listener object receives clicks on the two side texts.
 */
package com.example.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Title bar with a left text (back), a centred title and a right text.
 */
public class TitlebarView extends RelativeLayout {
    private final TextView tvLeft, tvTitle, tvRight;

    public TitlebarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tvLeft = addText(ALIGN_PARENT_LEFT);
        tvTitle = addText(CENTER_IN_PARENT);
        tvRight = addText(ALIGN_PARENT_RIGHT);
        // Only the title is resized; TextView.setTextSize takes scaled pixels, so this means 18sp
        // while the side texts keep the default size.
        tvTitle.setTextSize(18);
    }

    private TextView addText(int rule) {
        TextView tv = new TextView(getContext());
        tv.setTextColor(Color.WHITE);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        // These 24s are raw pixels, not dp, so the gap looks smaller on denser screens.
        tv.setPadding(24, 0, 24, 0);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.addRule(rule);
        addView(tv, params);
        return tv;
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setLeftText(String text) {
        tvLeft.setText(text);
    }

    public void setRightText(String text) {
        tvRight.setText(text);
    }

    /**
     * Clicks on the title are not forwarded, and calling this again replaces both side listeners.
     */
    public void setOnViewClick(onViewClick click) {
        tvLeft.setOnClickListener(v -> click.leftClick());
        tvRight.setOnClickListener(v -> click.rightClick());
    }

    public interface onViewClick {
        void leftClick();

        void rightClick();

        void scanClick();
    }
}
