/*
 * Acts as a vertical nested-scrolling parent whose scrollY hides the first child. scrollTo clamps
 * scrollY to the range 0 to the header height, so the header slides out while the last child,
 * sized to what the child before it leaves, fills the screen. Lists send their scrolls through
 * onNestedPreScroll and onNestedScroll and their flings through onNestedPreFling and
 * onNestedFling, while drags on the header arrive through onInterceptTouchEvent and onTouchEvent.
 * Both paths end in scrollBy or an OverScroller animation that computeScroll applies frame by
 * frame. The listener hears onScrollToTop when scrollY returns to 0 and onRefresh when a scroll or
 * fling ends, the moment to read getVisibleFlags again.
 */
package com.fendavik.makeover.makeuptry.tryhome.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import com.fendavik.makeover.makeuptry.R;

/**
 * Vertical layout of the try-on home page: a header (banner, entrances, hot, brands, subjects),
 * the sticky category tabs and the category pager. Scrolling up first moves the header out,
 * then the tabs stay on top and the pager's lists scroll; scrolling down brings the header back
 * once the list is at its top.
 * <p>
 * It also tells which parts are on screen ({@link #getVisibleFlags()}) so exposures can be
 * counted.
 */
public class TryHomeNestedLayout extends LinearLayout implements NestedScrollingParent {

    /** The banner is on screen. */
    public static final int FLAG_BANNER = 16777216;
    /** The hot products are on screen. */
    public static final int FLAG_HOT = 65536;
    /** The category tabs are on screen. */
    public static final int FLAG_CATEGORY = 16;
    /** The category pager is on screen. */
    public static final int FLAG_CATEGORY_CONTENT = 1;

    public interface NestedScrollListener {
        /** The header came fully back into view. */
        void onScrollToTop();

        /** A scroll ended: what is on screen may have changed. */
        void onRefresh();
    }

    /**
     * Drives both flings and scrollSmoothlyBy; computeScroll applies its position each frame.
     */
    private final OverScroller scroller;
    /**
     * Minimum movement in pixels before a touch counts as a drag.
     */
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private VelocityTracker velocityTracker;
    private NestedScrollListener nestedScrollListener;
    /**
     * Y of the last handled touch; each drag step scrolls by the change since it.
     */
    private float lastY;
    private boolean dragging;

    public TryHomeNestedLayout(Context context) {
        this(context, null);
    }

    public TryHomeNestedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setNestedScrollListener(NestedScrollListener listener) {
        this.nestedScrollListener = listener;
    }

    private View getHeader() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    /**
     * How far the header can move out: its height.
     */
    private int getMaxScroll() {
        View header = getHeader();
        // A gone or missing header allows no scroll, so scrollTo pins scrollY at 0.
        return header == null || header.getVisibility() == GONE ? 0 : header.getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        // With fewer than two children the plain LinearLayout measurement stands.
        if (count < 2) {
            return;
        }
        int childWidthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(),
                MeasureSpec.EXACTLY);
        // The header keeps its whole height even when taller than the screen: it scrolls out.
        View header = getChildAt(0);
        if (header.getVisibility() != GONE) {
            // An UNSPECIFIED height lets the header report its full content height, which
            // getMaxScroll uses as the scroll range.
            header.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        // The last child (the pager) fills what the sticky tabs leave of the height.
        View content = getChildAt(count - 1);
        // With three or more children, the one before the last is the sticky tab row. For example,
        // a 1920px layout with no padding and a 120px tab row measures the pager at exactly
        // 1800px, so tabs plus pager fill the screen once the header is out.
        int stickyHeight = count >= 3 ? getChildAt(count - 2).getMeasuredHeight() : 0;
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - stickyHeight;
        content.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(Math.max(height, 0), MeasureSpec.EXACTLY));
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every scroll, including scrollBy and the scroller's frames, goes through this clamp.
        // With a 600px header, a request for 700 lands at 600 and a request for -50 lands at 0.
        int target = Math.max(0, Math.min(y, getMaxScroll()));
        int old = getScrollY();
        if (target != old) {
            super.scrollTo(x, target);
            // onScrollToTop fires only on the change to 0, not on repeated requests once there.
            if (target == 0 && nestedScrollListener != null) {
                nestedScrollListener.onScrollToTop();
            }
        }
    }

    /**
     * Scrolls smoothly from fromY by dy.
     */
    public void scrollSmoothlyBy(int fromY, int dy) {
        scroller.abortAnimation();
        // The animation starts at fromY rather than at the current scrollY and lasts 400 ms.
        scroller.startScroll(0, fromY, 0, dy, 400);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    private void fling(int velocityY) {
        // The fling is bounded to 0 through the header height, so it stops with the header fully
        // shown or fully hidden.
        scroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, getMaxScroll());
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            ViewCompat.postInvalidateOnAnimation(this);
            // onRefresh is sent once, on the frame the animation finishes.
            if (scroller.isFinished()) {
                notifyRefresh();
            }
        }
    }

    private void notifyRefresh() {
        if (nestedScrollListener != null) {
            nestedScrollListener.onRefresh();
        }
    }

    // ---- nested scrolling with the category lists ----

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        // A new list scroll stops any running fling or smooth scroll of the header.
        scroller.abortAnimation();
    }

    @Override
    public void onStopNestedScroll(View target) {
        notifyRefresh();
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // The list is at its top and still pulled down: bring the header back.
        if (dyUnconsumed < 0) {
            // A negative unconsumed amount lowers scrollY; the clamp in scrollTo stops it at 0.
            scrollBy(0, dyUnconsumed);
        }
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        int scrollY = getScrollY();
        // Upward finger movement (dy > 0) is taken here until the header is out. Downward movement
        // is taken only once the list cannot scroll further up, so the list returns to its top
        // first. consumed[1] reports only what actually moved: dy 50 with 30px of header left
        // consumes 30, and the list gets the other 20.
        boolean hideHeader = dy > 0 && scrollY < getMaxScroll();
        boolean showHeader = dy < 0 && scrollY > 0 && !target.canScrollVertically(-1);
        if (hideHeader || showHeader) {
            int before = getScrollY();
            scrollBy(0, dy);
            consumed[1] = getScrollY() - before;
        }
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        // A downward fling the list did not consume, with the list at its top, opens the header.
        if (!consumed && velocityY < 0 && !target.canScrollVertically(-1)) {
            fling((int) velocityY);
            return true;
        }
        return false;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // An upward fling is taken whole while part of the header still shows, so the list does
        // not fling at the same time.
        if (velocityY > 0 && getScrollY() < getMaxScroll()) {
            fling((int) velocityY);
            return true;
        }
        return false;
    }

    @Override
    public int getNestedScrollAxes() {
        return ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    // ---- dragging on the header ----

    private boolean isOnHeader(float y) {
        View header = getHeader();
        // Adding scrollY turns the touch y into content coordinates comparable with the header's
        // bottom. With scrollY 200 and header bottom 600, touches above y 400 are on the header.
        return header != null && y + getScrollY() < header.getBottom();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                dragging = false;
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                // The gesture is taken from the children only when it moves past touchSlop over
                // the header. lastY is reset so the first drag step leaves out the slop distance.
                if (Math.abs(dy) > touchSlop && isOnHeader(ev.getY())) {
                    dragging = true;
                    lastY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        // Every event is fed to the tracker so the velocity on ACTION_UP covers the whole gesture.
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Returning true on down keeps the rest of the gesture coming to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                if (!dragging && Math.abs(dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // A finger moving down (dy > 0) lowers scrollY and brings the header back.
                    scrollBy(0, (int) -dy);
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Velocity is in pixels per second, capped at maxFlingVelocity. Its sign is
                // flipped for fling because a finger moving down means scrolling toward the top.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocityY = (int) velocityTracker.getYVelocity();
                if (dragging && Math.abs(velocityY) > minFlingVelocity) {
                    fling(-velocityY);
                } else {
                    // A gesture that ends without a fling ends the scroll at once, so the listener
                    // is told now.
                    notifyRefresh();
                }
                recycleVelocityTracker();
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                recycleVelocityTracker();
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    // ---- what is on screen ----

    private static boolean isShown(View view) {
        if (view == null || view.getVisibility() != VISIBLE || !view.isShown()) {
            return false;
        }
        Rect rect = new Rect();
        // A view counts as shown only if part of it lies on screen, not merely when its visibility
        // is VISIBLE.
        return view.getGlobalVisibleRect(rect) && rect.height() > 0;
    }

    /**
     * The parts that are on screen now, as a set of the FLAG_ constants.
     */
    public int getVisibleFlags() {
        int flags = 0;
        // Each part is looked up by id among descendants, so a part absent from the layout just
        // leaves its flag clear.
        if (isShown(findViewById(R.id.try_makeup_home_banner))) {
            flags |= FLAG_BANNER;
        }
        if (isShown(findViewById(R.id.try_makeup_home_hot_list))) {
            flags |= FLAG_HOT;
        }
        if (isShown(findViewById(R.id.try_makeup_home_category_mi))) {
            flags |= FLAG_CATEGORY;
        }
        if (isShown(findViewById(R.id.try_makeup_home_category_vp))) {
            flags |= FLAG_CATEGORY_CONTENT;
        }
        return flags;
    }

    public boolean isFlagSet(int flags, int flag) {
        // True only when every bit of flag is also set in flags.
        return (flags & flag) == flag;
    }
}
