/*
 * Arranges added views into rows of columnCount inside the container from layout l12. Each row is
 * a horizontal LinearLayout opened with a spacer, and each item is followed by another spacer, so
 * items in a row are evenly spaced. After every item, not every row, a one-pixel-wide gap of the
 * between-buttons dimension is appended to the container.
 */
package com.evroto.spineexercises.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evroto.spineexercises.R;
import com.evroto.spineexercises.data.AppConfig;

public class ButtonGridLayout extends FrameLayout {
    private ViewGroup container;
    public int columnCount;
    private int itemCount;
    private LinearLayout currentRow;

    public ButtonGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private View createSpacer() {
        View v = new View(getContext());
        // Zero width with weight 1 makes the spacers share the row's leftover width equally.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        v.setLayoutParams(params);
        return v;
    }


    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.l12, this, true);
        container = findViewById(R.id.c123);
        columnCount = AppConfig.mainMenuGridRows;
    }

    public void addItem(View v) {
        // columnCount must be positive, since zero makes this modulo throw ArithmeticException.
        // With 3, items 0 to 2 share a row and item 3 opens the next.
        if (itemCount % columnCount == 0) {
            createRow();
            if (prepareRow()) {
                currentRow.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            container.addView(currentRow);
            currentRow.addView(createSpacer());
        }
        currentRow.addView(v);
        addSpacer();
        View gap = new View(getContext());
        // getDimension already gives pixels for this density
        float heightPx = getResources().getDimension(R.dimen.main_menu_margin_between_buttons_obf);
        gap.setLayoutParams(new ViewGroup.LayoutParams(1, (int) heightPx));
        // With 3 per row the container holds row, gap, gap, gap, then the next row.
        container.addView(gap);
        itemCount++;
    }


    public boolean prepareRow() {
        currentRow.setOrientation(LinearLayout.HORIZONTAL);
        return currentRow != null;
    }


    public void createRow() {
        currentRow = new LinearLayout(getContext());
    }


    public void addSpacer() {
        currentRow.addView(createSpacer());
    }
}
