// Stand-in for BannerViewPager 3.0.x (library not served): a ViewGroup wrapping a ViewPager2 whose
// pages are inflated from BaseBannerAdapter.getLayoutId and bound by onBind with the refreshData
// list. Optional endless looping, auto paging with a Handler while attached (paused while the user
// touches it), and a page indicator of rounded bars drawn from the indicator settings.
package com.zhpan.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.List;

public class BannerViewPager<T, VH extends BaseViewHolder<T>> extends FrameLayout {

    /** Copies of the list per loop: the pager starts in the middle so both directions last. */
    private static final int LOOP_COPIES = 1000;

    /** Indicator gravity values: 0 centre, 2 start, 4 end. */
    private static final int GRAVITY_START = 2;
    private static final int GRAVITY_END = 4;

    private final ViewPager2 viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<T> data = new ArrayList<>();
    private BaseBannerAdapter<T, VH> bannerAdapter;
    private PagerAdapter pagerAdapter;

    private boolean canLoop;
    private boolean autoPlay;
    private int interval = 3000;
    private boolean attached;
    private boolean touching;

    private int indicatorGravity;
    private int indicatorNormalColor = 0x88FFFFFF;
    private int indicatorCheckedColor = Color.WHITE;
    private int indicatorNormalWidth;
    private int indicatorCheckedWidth;
    private int indicatorHeight;
    private int indicatorGap;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF indicatorRect = new RectF();

    private final Runnable autoPage = new Runnable() {
        @Override
        public void run() {
            int count = pagerAdapter == null ? 0 : pagerAdapter.getItemCount();
            if (count > 1 && !touching) {
                int next = viewPager.getCurrentItem() + 1;
                if (next >= count) {
                    viewPager.setCurrentItem(0, false);
                } else {
                    viewPager.setCurrentItem(next, true);
                }
            }
            scheduleAutoPage();
        }
    };

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        indicatorNormalWidth = dp(8);
        indicatorCheckedWidth = dp(8);
        indicatorHeight = dp(4);
        indicatorGap = dp(4);
        viewPager = new ViewPager2(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
    }

    public BannerViewPager<T, VH> setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        return this;
    }

    public BannerViewPager<T, VH> setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        scheduleAutoPage();
        return this;
    }

    /** Milliseconds between automatic page turns. */
    public BannerViewPager<T, VH> setInterval(int interval) {
        this.interval = interval;
        scheduleAutoPage();
        return this;
    }

    /** Indicators are always drawn as rounded bars. */
    public BannerViewPager<T, VH> setIndicatorStyle(int indicatorStyle) {
        // The style argument is ignored here, while the library's setIndicatorStyle switches
        // between its indicator shapes, such as circles and dashes.
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorGravity(int gravity) {
        this.indicatorGravity = gravity;
        invalidate();
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorSliderColor(int normalColor, int checkedColor) {
        this.indicatorNormalColor = normalColor;
        this.indicatorCheckedColor = checkedColor;
        invalidate();
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorSliderWidth(int normalWidth, int checkedWidth) {
        this.indicatorNormalWidth = normalWidth;
        this.indicatorCheckedWidth = checkedWidth;
        invalidate();
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorHeight(int indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
        invalidate();
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorSliderGap(int gap) {
        this.indicatorGap = gap;
        invalidate();
        return this;
    }

    /** Pages are always shown one at a time, full width. */
    public BannerViewPager<T, VH> setPageStyle(int pageStyle) {
        // The style argument is ignored here, while the library's setPageStyle can show the
        // neighbouring pages beside the current one.
        return this;
    }

    public BannerViewPager<T, VH> setAdapter(BaseBannerAdapter<T, VH> adapter) {
        this.bannerAdapter = adapter;
        return this;
    }

    /** Connects the adapter to the pager; data given earlier through refreshData is shown. */
    public void create() {
        pagerAdapter = new PagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        moveToStart();
        scheduleAutoPage();
    }

    /** Replaces the shown items by a copy of {@code list} (null = none) and goes to the first. */
    public void refreshData(List<T> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
            moveToStart();
        }
        invalidate();
        scheduleAutoPage();
    }

    private boolean looping() {
        return canLoop && data.size() > 1;
    }

    private void moveToStart() {
        viewPager.setCurrentItem(looping() ? data.size() * (LOOP_COPIES / 2) : 0, false);
    }

    private int realPosition(int adapterPosition) {
        return data.isEmpty() ? 0 : adapterPosition % data.size();
    }

    private void scheduleAutoPage() {
        handler.removeCallbacks(autoPage);
        if (autoPlay && attached && interval > 0 && data.size() > 1) {
            handler.postDelayed(autoPage, interval);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        scheduleAutoPage();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        handler.removeCallbacks(autoPage);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
            scheduleAutoPage();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = data.size();
        if (count < 2) {
            return;
        }
        int current = realPosition(viewPager.getCurrentItem());
        float total = indicatorCheckedWidth + (count - 1) * indicatorNormalWidth + (count - 1) * indicatorGap;
        float margin = dp(10);
        float left;
        if (indicatorGravity == GRAVITY_START) {
            left = margin;
        } else if (indicatorGravity == GRAVITY_END) {
            left = getWidth() - margin - total;
        } else {
            left = (getWidth() - total) / 2f;
        }
        float bottom = getHeight() - margin;
        float top = bottom - indicatorHeight;
        float radius = indicatorHeight / 2f;
        for (int i = 0; i < count; i++) {
            boolean checked = i == current;
            float width = checked ? indicatorCheckedWidth : indicatorNormalWidth;
            indicatorPaint.setColor(checked ? indicatorCheckedColor : indicatorNormalColor);
            indicatorRect.set(left, top, left + width, bottom);
            canvas.drawRoundRect(indicatorRect, radius, radius, indicatorPaint);
            left += width + indicatorGap;
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /** Feeds the pages of the ViewPager2 from the banner adapter and the data list. */
    private class PagerAdapter extends RecyclerView.Adapter<VH> {

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(bannerAdapter.getLayoutId(viewType), parent, false);
            return bannerAdapter.createViewHolder(itemView, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            int real = realPosition(position);
            bannerAdapter.onBind(holder, data.get(real), real, data.size());
        }

        @Override
        public int getItemCount() {
            return looping() ? data.size() * LOOP_COPIES : data.size();
        }
    }
}
