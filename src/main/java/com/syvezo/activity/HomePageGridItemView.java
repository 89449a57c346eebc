/*
 * A home-page tile of an icon and a label whose layout and measured height follow a grid type read
 * from XML. The constructor inflates the children and loads the margin and icon sizes in initViews
 * before applying the type, because setGridType writes to those views and uses those sizes. Type 1
 * is a vertical tile measured square, type 2 a horizontal tile with a small icon, and type 3 a
 * vertical tile with a large icon; types 2 and 3 are measured as (width minus margin) / 2 high.
 */
package com.syvezo.activity;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvezo.taian.R;

public class HomePageGridItemView extends LinearLayout {

    public static final int TYPE_VERTICAL_LARGE = 1;
    public static final int TYPE_HORIZONTAL = 2;
    public static final int TYPE_VERTICAL_ALT = 3;

    private int largeIconSize;
    private int smallIconSize;
    private int gridMargin;

    private ImageView icon;
    private TextView label;
    private LinearLayout panelContent;
    private int gridType;

    public HomePageGridItemView(Context context) {
        this(context, null);
    }

    public HomePageGridItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HomePageGridItemView);
        // The grid type is 0 when unset, which leaves the default onMeasure path in place.
        int gridType = a.getInt(R.styleable.HomePageGridItemView_gridType, 0);
        setGridType(gridType);

        // A tile without a label attribute keeps an empty label.
        int resId = a.getResourceId(R.styleable.HomePageGridItemView_label, 0);
        if (resId != 0) {
            String label = context.getString(resId);
            this.label.setText(label);
        }

        int iconRes = a.getResourceId(R.styleable.HomePageGridItemView_icon, 0);
        this.icon.setImageResource(iconRes);
        // Recycled after the last read; the styled attributes must not be used after this call.
        a.recycle();
    }

    public void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.main_page_grid_item, this, true);
        this.panelContent = (LinearLayout) this.findViewById(R.id.panel_content);
        this.label = (TextView) this.findViewById(R.id.label);
        this.icon = (ImageView) this.findViewById(R.id.icon);

        Resources res = getResources();
        this.gridMargin = res.getDimensionPixelSize(R.dimen.home_page_grid_item_margin);
        this.largeIconSize = res.getDimensionPixelSize(R.dimen.home_page_grid_large_icon_size);
        this.smallIconSize = res.getDimensionPixelSize(R.dimen.home_page_grid_small_icon_size);
    }

    public void setGridType(int type) {
        this.gridType = type;
        // Types other than 1 to 3, including 0, leave orientation and icon bounds as inflated;
        // requestLayout still runs so onMeasure picks up the new type.
        switch (this.gridType) {
            case TYPE_VERTICAL_LARGE:
            case TYPE_VERTICAL_ALT:
                panelContent.setOrientation(VERTICAL);
                icon.setMaxHeight(largeIconSize);
                icon.setMaxWidth(largeIconSize);
                break;
            case TYPE_HORIZONTAL:
                panelContent.setOrientation(HORIZONTAL);
                icon.setMaxHeight(smallIconSize);
                icon.setMaxWidth(smallIconSize);
                break;
        }
        this.requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Types above zero size the tile from its width alone; for types 2 and 3, e.g. width 500
        // and margin 20 give a height of 240.
        if (gridType > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            // A positive type outside 1 to 3 keeps the height given by the parent's spec.
            int gridHeight = height;
            switch (this.gridType) {
                case TYPE_VERTICAL_LARGE:
                    gridHeight = width;
                    break;
                case TYPE_HORIZONTAL:
                case TYPE_VERTICAL_ALT:
                    gridHeight = (width - gridMargin) / 2;
                    break;

            }
            setMeasuredDimension(width, gridHeight);
            // Children get an exact height equal to the tile's, with the parent's width spec
            // passed unchanged.
            int childHeightSpec = MeasureSpec.makeMeasureSpec(gridHeight, MeasureSpec.EXACTLY);
            measureChildren(widthMeasureSpec, childHeightSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }


}
