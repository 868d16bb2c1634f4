package com.mimetia.thailand.fragments;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.mimetia.thailand.R;
import com.mimetia.thailand.adapter.FlipAdapter;
import com.mimetia.thailand.datacontrol.UserService;
import com.mimetia.thailand.entry.Sentence;
import com.mimetia.thailand.entry.SubCategory;
import com.mimetia.thailand.layout.CoverPageLayout;
import com.mimetia.thailand.layout.PageLayout;

import java.util.Vector;

/**
 * Pager fragment whose page 0 is a cover and whose page n shows sub-category n-1. It implements
 * FlipAdapter.Callback so page requests can move the pager.
 */
public class ContentFagment extends Fragment implements FlipAdapter.Callback {

    public static final String TAG = "ContentFagment";

    private JazzyViewPager mJazzy;
    private ContentAdapter mAdapter;
    /**
     * Static, so the value is shared by every instance and read through the static getters. The
     * constructor resets it to 0.
     */
    static int currentPage = 0;
    static int totalPage = 0;
    OnPageChange onPageChange;

    public ContentFagment() {
        currentPage = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setOnPageChange(OnPageChange onPageChange) {
        this.onPageChange = onPageChange;
    }

    public void setToPage(int page) {
        if (mJazzy != null) {
            mJazzy.setCurrentItem(page, true);
            // Loads the image of the page recorded in currentPage, which the pager's
            // onPageSelected keeps up to date.
            loadImage(currentPage);
        }
    }

    public void next() {
        // Stops at the last page; getCount() includes the cover, so the last index equals the
        // number of sub-categories.
        if (currentPage < mAdapter.getCount() - 1) {
            currentPage++;
            mJazzy.setCurrentItem(currentPage, true);
        }
    }

    public void previous() {
        if (currentPage > 0) {
            currentPage--;
            mJazzy.setCurrentItem(currentPage, true);
        }
    }

    public String getTitle() {
        String s;
        // The cover has no title; page n takes its title from sub-category n-1.
        if (currentPage == 0) {
            s = "";
        } else {
            s = mAdapter.getItem(currentPage - 1).getText_src();
        }
        return s;
    }

    public static int getCurrentPage() {
        return currentPage;
    }

    public static int getTotalPage() {
        return totalPage;
    }


    static final int JUMP_DELAY = 100;

    /**
     * Moves the pager, then after JUMP_DELAY ms posts the page and sentence to the handler. The
     * page is found by its tag, so its view must exist by the time the message arrives.
     */
    public void jumpTo(final int pageIndex, final Sentence sentence){
        mJazzy.setCurrentItem(pageIndex);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    Thread.sleep(JUMP_DELAY);
                    Message msg = new Message();
                    msg.arg1 = pageIndex;
                    msg.obj = sentence;
                    handler.sendMessage(msg);
                }catch (Exception e){}
            }
        }).start();

    }
    /**
     * Created with the fragment, so messages are handled on that thread, and the PageLayout is
     * touched there rather than on the sleeping thread.
     */
    Handler handler =  new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            final int pageIndex = msg.arg1;
            PageLayout page = (PageLayout) mJazzy.findViewWithTag(pageIndex+"");
            page.jumTo((Sentence) msg.obj);
            return false;
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.content_fragment, null);
        mJazzy = (JazzyViewPager) v.findViewById(R.id.jazzy_pager);
        mJazzy.setTransitionEffect(JazzyViewPager.TransitionEffect.Accordion);
        // Keeps up to 8 pages on each side alive, so tag and findViewFromObject lookups can reach
        // pages near the current one.
        mJazzy.setOffscreenPageLimit(8);
        mJazzy.setPagingEnabled(true);
        mJazzy.setFadeEnabled(false);
        mJazzy.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                // The image is loaded only when a listener is set, because the call sits inside
                // this check.
                if (onPageChange != null) {
                    onPageChange.onPageChanger(mAdapter.getCount(), position);
                    loadImage(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mAdapter = new ContentAdapter(getActivity());
        // totalPage counts the cover, so 5 sub-categories give 6.
        mAdapter.setData(UserService.getSubCategories(getActivity()));
        totalPage = mAdapter.getCount();
        mJazzy.setAdapter(mAdapter);
        // setOnPageChange must be called before the view is created, since this call has no null
        // check. It reports page 0 before any selection event.
        onPageChange.onPageChanger(mAdapter.getCount(), 0);
        return v;
    }

    /**
     * Does nothing if the view is not created yet, the position has no registered view, or the
     * page is the cover.
     */
    protected void loadImage(int position) {
        if (mJazzy == null) return;
        View v = mJazzy.findViewFromObject(position);
        if (v == null) return;
        if (!(v instanceof PageLayout)) return;
        PageLayout page = (PageLayout) v;
        page.loadImage(page);
    }

    private class ContentAdapter extends PagerAdapter {

        Vector<SubCategory> subCategories = new Vector<>();
        Context context;

        public ContentAdapter(Context context) {
            this.context = context;
        }

        public void setData(Vector<SubCategory> subCategories) {
            this.subCategories = subCategories;
        }

        /**
         * Create the page for the given position. The adapter is responsible for adding the view to the
         * container given here, although it only must ensure this is done by the time it returns from
         * {@link #finishUpdate(android.view.ViewGroup)}.
         *
         * @param container The containing View in which the page will be shown.
         * @param position  The page position to be instantiated.
         * @return Returns an Object representing the new page. This does not need to be a View, but can be
         * some other container of the page.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view;
            SubCategory subCategory = new SubCategory();
            if (position == 0) {
                view = new CoverPageLayout(context);
            } else {
                subCategory = subCategories.get(position - 1);
                view = new PageLayout(context, subCategory);
            }
            // The position string is the tag that the jump handler looks up with findViewWithTag.
            view.setTag(position + "");
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Registers the view so findViewFromObject(position) can return it in loadImage and
            // destroyItem.
            mJazzy.setObjectForPosition(view, position);
            return view;
        }

        SubCategory getItem(int pos) {
            return subCategories.get(pos);
        }

        /**
         * Remove a page for the given position. The adapter is responsible
         * for removing the view from its container, although it only must ensure
         * this is done by the time it returns from {@link #finishUpdate(android.view.ViewGroup)}.
         *
         * @param container The containing View from which the page will be removed.
         * @param position  The page position to be removed.
         * @param obj       The same object that was returned by instantiateItem.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object obj) {
            View v = mJazzy.findViewFromObject(position);
            // Only content pages need destroy(); the cover is only removed.
            if (v instanceof PageLayout) {
                PageLayout view = (PageLayout) v;
                view.destroy();
            }
            container.removeView(mJazzy.findViewFromObject(position));
        }

        /**
         * Return the number of views available.
         */
        @Override
        public int getCount() {
            // Adds one for the cover; with no data the pager still has the cover page.
            return subCategories.size() + 1;
        }

        /**
         * Determines whether a page View is associated with a specific key object
         * as returned by instantiateItem.
         *
         * @param view Page View to check for association with <code>obj</code>
         * @param obj  Object to check for association with <code>view</code>
         * @return true if <code>view</code> is associated with the key object <code>obj</code>
         */
        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // instantiateItem returns the page view itself, so identity is the match.
            return view == obj;
        }
    }

    static interface Callback {
        void onPageRequested(int page);
    }

    @Override
    public void onPageRequested(int page) {
        mJazzy.setCurrentItem(page);
    }

    public interface OnPageChange {
        public void onPageChanger(int total, int position);
    }


}
