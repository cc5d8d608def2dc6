/*
 * Stand-in for the unserved ViewPagerBottomSheet library: ties a ViewPager inside a bottom sheet
 * to the sheet's scrolling. The bottom sheet scrolls with the first nested-scrolling view it
 * finds when it lays out, so after each page change the views of the other pages have nested
 * scrolling switched off (and back on when their page is current), and a new layout is asked.
 */
package biz.laenger.android.vpbs;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import java.util.Map;
import java.util.WeakHashMap;

public final class BottomSheetUtils {

    private BottomSheetUtils() {
    }

    public static void setupViewPager(final ViewPager viewPager) {
        final Map<View, Boolean> switchedOff = new WeakHashMap<>();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                viewPager.post(() -> focusCurrentPage(viewPager, switchedOff));
            }
        });
        viewPager.post(() -> focusCurrentPage(viewPager, switchedOff));
    }

    private static void focusCurrentPage(ViewPager viewPager, Map<View, Boolean> switchedOff) {
        int pageWidth = viewPager.getWidth() - viewPager.getPaddingLeft() - viewPager.getPaddingRight();
        int currentLeft = viewPager.getPaddingLeft()
                + viewPager.getCurrentItem() * (pageWidth + viewPager.getPageMargin());
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            View page = viewPager.getChildAt(i);
            if (!((ViewPager.LayoutParams) page.getLayoutParams()).isDecor) {
                setNestedScrolling(page, page.getLeft() == currentLeft, switchedOff);
            }
        }
        viewPager.requestLayout();
    }

    private static void setNestedScrolling(View view, boolean on, Map<View, Boolean> switchedOff) {
        if (on) {
            if (switchedOff.remove(view) != null) {
                view.setNestedScrollingEnabled(true);
            }
        } else if (view.isNestedScrollingEnabled()) {
            view.setNestedScrollingEnabled(false);
            switchedOff.put(view, Boolean.TRUE);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setNestedScrolling(group.getChildAt(i), on, switchedOff);
            }
        }
    }
}
