/*
 * Builds a tab strip in code and keeps one selected index in step with an optional ViewPager. The
 * look setters are read only when addTabItem creates a tab, so they must be called before the tabs
 * are added. A tap goes to switchPage. With a pager, it moves the pager, and the pager's page
 * listener calls selectTab. Without one, selectTab runs directly. selectTab alone changes
 * selectedIndex, repaints the old and new tab, and notifies the listener.
 */
package com.ww.SragGps.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of bottom tabs (icon over a label) joined to a ViewPager: tapping a tab shows its page, and
 * a page change selects its tab. The look is set through the fluent setters before the tabs are
 * added; the first tab added starts selected.
 */
public class BottomTabBar extends LinearLayout {

    private ViewPager viewPager;
    private OnTabChangeListener onTabChangeListener;
    private final List<TabItem> tabs = new ArrayList<>();
    /**
     * -1 means no tab is selected yet. selectTab's early return relies on it, so the first tab can
     * still be selected.
     */
    private int selectedIndex = -1;

    private int selectedColor = 0xFF3D93FB;
    private int unselectedColor = 0xFF838A93;
    private float fontSize = 12f;
    private int paddingTop;
    private int imgTextGap;
    private int paddingBottom;
    private int imgWidth = LayoutParams.WRAP_CONTENT;
    private int imgHeight = LayoutParams.WRAP_CONTENT;

    public BottomTabBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public BottomTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Joins the pager: from then on its page changes select the matching tab.
     */
    public BottomTabBar initFragmentorViewPager(ViewPager pager) {
        this.viewPager = pager;
        // This listener is what keeps the strip in step when the pager changes page from anywhere,
        // including through switchPage.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        return this;
    }

    public BottomTabBar setChangeColor(int selColor, int unselColor) {
        this.selectedColor = selColor;
        this.unselectedColor = unselColor;
        return this;
    }

    /**
     * @param sp label size in sp
     */
    public BottomTabBar setFontSize(float sp) {
        this.fontSize = sp;
        return this;
    }

    /**
     * @param top    space above the icon, px
     * @param gap    space between icon and label, px
     * @param bottom space below the label, px
     */
    public BottomTabBar setTabPadding(int top, int gap, int bottom) {
        this.paddingTop = top;
        this.imgTextGap = gap;
        this.paddingBottom = bottom;
        return this;
    }

    public BottomTabBar setImgSize(int width, int height) {
        this.imgWidth = width;
        this.imgHeight = height;
        return this;
    }

    public BottomTabBar addTabItem(String name, Drawable selected, Drawable unselected) {
        // The new tab's index is its position in tabs before it is added. The click listener
        // captures it, so tabs can only be appended, never inserted.
        final int index = tabs.size();
        LinearLayout item = new LinearLayout(getContext());
        item.setOrientation(VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        // The padding, icon size, font size and gap are copied here at creation. Changing a setter
        // afterwards does not restyle tabs that already exist.
        item.setPadding(0, paddingTop, 0, paddingBottom);

        ImageView icon = new ImageView(getContext());
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        item.addView(icon, new LayoutParams(imgWidth, imgHeight));

        TextView label = new TextView(getContext());
        label.setText(name);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        label.setGravity(Gravity.CENTER);
        LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelParams.topMargin = imgTextGap;
        item.addView(label, labelParams);

        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchPage(index);
            }
        });
        // Zero width with weight 1 gives every tab an equal share of the bar's width, whatever the
        // label lengths.
        addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        TabItem tab = new TabItem(item, icon, label, selected, unselected);
        tabs.add(tab);
        // Each tab starts drawn as unselected. Only the first tab added is then selected. A
        // listener set after this call does not hear that first selection.
        showState(tab, false);
        if (index == 0) {
            selectTab(0);
        }
        return this;
    }

    public BottomTabBar setOnTabChangeListener(OnTabChangeListener listener) {
        this.onTabChangeListener = listener;
        return this;
    }

    /**
     * Shows page index. With a pager the tab follows from its page change; without one the tab is
     * selected directly.
     */
    public BottomTabBar switchPage(int index) {
        // Example: the pager is on page 0 and switchPage(2) is called. setCurrentItem(2) fires
        // onPageSelected(2), which calls selectTab(2). If the pager is already on that page, no
        // page change fires, so selectTab is called here instead.
        if (viewPager != null && viewPager.getCurrentItem() != index) {
            viewPager.setCurrentItem(index);
        } else {
            selectTab(index);
        }
        return this;
    }

    private void selectTab(int index) {
        // An out-of-range index is ignored. A repeated index is also ignored, so the listener
        // fires once per real change and not again when the pager echoes a tap.
        if (index < 0 || index >= tabs.size() || index == selectedIndex) {
            return;
        }
        // The bounds check guards the -1 start value, when there is no old tab to repaint.
        if (selectedIndex >= 0 && selectedIndex < tabs.size()) {
            showState(tabs.get(selectedIndex), false);
        }
        selectedIndex = index;
        TabItem tab = tabs.get(index);
        showState(tab, true);
        if (onTabChangeListener != null) {
            onTabChangeListener.onTabChange(index, tab.view);
        }
    }

    /**
     * setSelected also sets the view's selected state, so background selectors in the tab's view
     * can follow the same flag.
     */
    private void showState(TabItem tab, boolean selected) {
        tab.icon.setImageDrawable(selected ? tab.selected : tab.unselected);
        tab.label.setTextColor(selected ? selectedColor : unselectedColor);
        tab.view.setSelected(selected);
    }

    public interface OnTabChangeListener {
        void onTabChange(int index, View v);
    }

    private static class TabItem {
        final View view;
        final ImageView icon;
        final TextView label;
        final Drawable selected;
        final Drawable unselected;

        TabItem(View view, ImageView icon, TextView label, Drawable selected, Drawable unselected) {
            this.view = view;
            this.icon = icon;
            this.label = label;
            this.selected = selected;
            this.unselected = unselected;
        }
    }
}
