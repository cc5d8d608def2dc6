/*
 * Hosts a row of tabs above a content area and shows one child fragment per tab. After the view is
 * created the tab widget is reset and this fragment registers as its listener. On every resume and
 * tab change, selectTab activates the chosen tab, deactivates the others and shows that tab's
 * fragment in the container. Tab fragments are looked up by a tag built from the index and created
 * by the subclass only when none is found.
 */
package com.garnelor.manjago.wallet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garnelor.manjago.R;
import com.garnelor.manjago.base.BaseFragment;

public abstract class BaseTabFragment extends BaseFragment implements
        SingleTabWidget.OnTabChangedListener {

    protected SingleTabWidget mTabWidget;

    private final String FRAGMENT_TAG_FORMAT = "Fragment_%s";
    private final int ID_CONTENT_FRAGMENT = R.id.layoutFragment;

    public interface OnViewScrollListener {
        void onViewScrolled(boolean isScrolled);
    }

    /**
     * Only onTabChanged updates this value; calling selectTab directly leaves it alone, so
     * onResume would reselect the earlier tab.
     */
    protected int mCurrentTab = 0;

    public BaseTabFragment() {
        super();
    }

    public void selectTab(int index) {
        mTabWidget.setCurrentTab(index);

        // Every child is visited, so when the index is in range exactly one tab ends up activated.
        for (int i = 0; i < mTabWidget.getChildCount(); i++) {
            if (i == index) {
                setTabActivated(i, true);
            } else {
                setTabActivated(i, false);
            }
        }

        showTabFragment(index);
    }

    protected void showTabFragment(int index) {
        showFragmentInContainer(index, ID_CONTENT_FRAGMENT);
    }

    protected void showFragmentInContainer(int index, int contentIdFragment) {
        // Tags are one-based: index 0 gives "Fragment_1" and index 2 gives "Fragment_3".
        String fragmentTag = String.format(FRAGMENT_TAG_FORMAT,
                Integer.valueOf(index + 1));
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();

        Fragment fragment = fm.findFragmentByTag(fragmentTag);
        // createTabFragment runs only when no fragment came back for this tag; otherwise the
        // existing fragment is reused.
        if (null == fragment) {
            fragment = createTabFragment(index);
            ft.replace(contentIdFragment, fragment, fragmentTag);
        } else {
            ft.show(fragment);
        }

        ft.commit();
    }

    protected abstract Fragment createTabFragment(int index);

    public int getCurrentTab() {
        return mCurrentTab;
    }

    public void setupTabWidget() {
        configureTabWidget();
    }

    protected void setTabActivated(int index, boolean selected) {
        View curTab = mTabWidget.getChildTabViewAt(index);
        // Each tab view must contain a TextView with android.R.id.title, whose activated state is
        // kept in step with the tab's.
        TextView lblView = (TextView) curTab.findViewById(android.R.id.title);

        curTab.setActivated(selected);
        lblView.setActivated(selected);
    }

    protected void configureTabWidget() {
        // Removing the existing views first stops repeated setup from stacking duplicate tabs.
        mTabWidget.removeAllViews();
        mTabWidget.setLayout(com.garnelor.manjago.R.layout.single_tab_indicator);
        mTabWidget.setDividerDrawable(com.garnelor.manjago.R.drawable.ic_tab_divier);
        mTabWidget.setOnTabChangedListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(
                com.garnelor.manjago.R.layout.fragment_tabs,
                container, false);

        return view;
    }

    @Override
    public void onPause() {

        super.onPause();
    }


    @Override
    public void onResume() {

        super.onResume();

        // onResume runs after onViewCreated, so mTabWidget is already set up when the remembered
        // tab is reselected.
        selectTab(mCurrentTab);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTabWidget = (SingleTabWidget) view.findViewById(R.id.tabs);

        setupTabWidget();
    }

    @Override
    public void onTabChanged(int tabIndex) {
        mCurrentTab = tabIndex;
        selectTab(tabIndex);
    }

}
