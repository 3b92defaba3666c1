/*
 * A banner pager that shows one caller-built ImageView for each ImageInfo, with a title strip and
 * a row of page indicators, and turns the pages on a timer. loadData rebuilds the page and
 * indicator lists, installs a new adapter and starts cycling. Every page change, by swipe or by
 * timer, goes through showPage, which updates the title and recolours the indicators. The cycle is
 * a Runnable that reposts itself on a Handler until stopImageCycle removes it. Changes made by
 * setIndicationStyle show only at the next loadData or page change.
 */
package com.belretra.streetuser.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belretra.streetuser.car.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 循环广告图：每页一张图片（由LoadImageCallBack创建），底部显示标题和页码指示，自动翻页
 */
public class ImageCycleView extends FrameLayout {
    /** 自动翻页的间隔 */
    private static final int CYCLE_DELAY = 3000;

    private ViewPager mViewPager;
    private LinearLayout mIndicationGroup;
    private TextView mTitle;
    private List<ImageInfo> mInfos = new ArrayList<ImageInfo>();
    /**
     * mInfos, mPages and mIndications run in parallel: index i in each belongs to the same page.
     */
    private List<ImageView> mPages = new ArrayList<ImageView>();
    private List<ImageView> mIndications = new ArrayList<ImageView>();
    private OnPageClickListener mOnPageClickListener;

    private IndicationStyle mIndicationStyle = IndicationStyle.COLOR;
    private int mUnFocusIndication = 0x88FFFFFF;
    private int mFocusIndication = Color.WHITE;
    /**
     * Indicator width divided by height; 1.0, with a corner radius of half the height, draws
     * circles.
     */
    private float mIndicationRatio = 1.0f;

    private Handler mHandler = new Handler();
    private Runnable mCycleTask = new Runnable() {
        @Override
        public void run() {
            if (mPages.size() > 1) {
                // Wraps to the first page after the last: with 3 pages, item 2 moves to (2 + 1) %
                // 3 = 0.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mPages.size());
                // Reposts only while there are at least two pages, so loading a single page ends
                // the loop.
                mHandler.postDelayed(this, CYCLE_DELAY);
            }
        }
    };

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_image_cycle, this, true);
        FrameLayout frame = (FrameLayout) findViewById(R.id.fl_image_cycle);
        mIndicationGroup = (LinearLayout) findViewById(R.id.ll_indication_group);
        // The pager is added before the title, so the title draws over the bottom of the images.
        mViewPager = new ViewPager(context);
        frame.addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setBackgroundColor(0x66000000);
        mTitle.setSingleLine(true);
        int padding = getResources().getDimensionPixelSize(R.dimen.indicator_right_padding);
        mTitle.setPadding(padding, padding / 2, padding, padding / 2);
        frame.addView(mTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
    }

    /**
     * 设置页码指示的样式
     *
     * @param style      COLOR时后两个参数是颜色值，IMAGE时是图片资源
     * @param unFocus    非当前页的指示
     * @param focus      当前页的指示
     * @param ratio      指示的宽高比
     */
    public void setIndicationStyle(IndicationStyle style, int unFocus, int focus, float ratio) {
        mIndicationStyle = style;
        mUnFocusIndication = unFocus;
        mFocusIndication = focus;
        mIndicationRatio = ratio;
    }

    /**
     * 装入一组图片并开始自动翻页
     */
    public void loadData(List<ImageInfo> list, LoadImageCallBack callBack) {
        // The pending step is cancelled first so it cannot run against the old page count while
        // the lists are replaced.
        stopImageCycle();
        // The caller's list is kept by reference, not copied.
        mInfos = list;
        mPages = new ArrayList<ImageView>();
        mIndications = new ArrayList<ImageView>();
        mIndicationGroup.removeAllViews();
        float radius = getResources().getDimension(R.dimen.indicator_corner_radius);
        int height = (int) (radius * 2);
        // Indicator size comes from the corner radius: a radius of 4 px gives a height of 8 px,
        // and ratio 1.5 makes the width 12 px.
        int width = (int) (height * mIndicationRatio);
        int spacing = getResources().getDimensionPixelSize(R.dimen.indicator_internal_padding);
        for (int i = 0; i < list.size(); i++) {
            final ImageInfo info = list.get(i);
            // The callback must return an ImageView with no parent, because the adapter adds it to
            // the pager.
            ImageView page = callBack.loadAndDisplay(info);
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after loadData still gets
                    // clicks.
                    if (mOnPageClickListener != null) {
                        mOnPageClickListener.onClick(v, info);
                    }
                }
            });
            mPages.add(page);

            ImageView indication = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
            lp.leftMargin = spacing;
            mIndicationGroup.addView(indication, lp);
            mIndications.add(indication);
        }
        mViewPager.setAdapter(new ImagePagerAdapter());
        // Sets the first page's title and indicators directly instead of waiting for a page
        // change.
        showPage(0);
        // With an empty list this still runs; showPage then changes nothing and no cycle is
        // posted.
        startImageCycle();
    }

    /** 显示第position页的标题和指示 */
    private void showPage(int position) {
        // A position past the info list leaves the title with its previous text.
        if (position < mInfos.size()) {
            mTitle.setText(mInfos.get(position).text);
        }
        float radius = getResources().getDimension(R.dimen.indicator_corner_radius);
        for (int i = 0; i < mIndications.size(); i++) {
            // Only index i equal to position is highlighted, so exactly one indicator stands out
            // while position is in range.
            int indication = i == position ? mFocusIndication : mUnFocusIndication;
            if (mIndicationStyle == IndicationStyle.COLOR) {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(indication);
                drawable.setCornerRadius(radius);
                mIndications.get(i).setImageDrawable(drawable);
            } else {
                // In IMAGE style the two stored values are used as drawable resource ids.
                mIndications.get(i).setImageResource(indication);
            }
        }
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        mOnPageClickListener = listener;
    }

    /** 隐藏标题 */
    public void HideTitle() {
        mTitle.setVisibility(View.GONE);
    }

    /** 开始自动翻页；少于两页时不翻 */
    public void startImageCycle() {
        // Any pending step is removed first, so repeated calls never stack two loops and double
        // the speed.
        mHandler.removeCallbacks(mCycleTask);
        if (mPages.size() > 1) {
            mHandler.postDelayed(mCycleTask, CYCLE_DELAY);
        }
    }

    /** 停止自动翻页 */
    public void stopImageCycle() {
        mHandler.removeCallbacks(mCycleTask);
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mPages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are their own keys, since instantiateItem returns the ImageView itself, so an
            // identity check is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView page = mPages.get(position);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is removed only from the pager; it stays in mPages and is added again when
            // needed.
            container.removeView((View) object);
        }
    }

    /**
     * 一页的数据
     */
    public static class ImageInfo {
        /** 图片地址 */
        public String image;
        /** 标题 */
        public String text;
        /**
         * value and id are not read here; they are only passed back to OnPageClickListener.
         */
        public String value;
        public String id;

        public ImageInfo(String image, String text, String value, String id) {
            this.image = image;
            this.text = text;
            this.value = value;
            this.id = id;
        }
    }

    /** 页码指示的样式：颜色或图片 */
    public enum IndicationStyle {
        COLOR, IMAGE
    }

    /** 为一页创建ImageView并加载图片 */
    public interface LoadImageCallBack {
        ImageView loadAndDisplay(ImageInfo imageInfo);
    }

    /** 点击一页 */
    public interface OnPageClickListener {
        void onClick(View imageView, ImageInfo info);
    }
}
