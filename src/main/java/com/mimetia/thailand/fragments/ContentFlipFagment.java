/*
 * Shows the subcategory pages in a FlipView backed by a FlipAdapter that is filled from
 * UserService.getSubCategories, and reports the page count and current position to an OnPageChange
 * listener. The static currentPage is updated in two places: by next and previous before they
 * start a smooth flip, and by onFlippedToPage when a flip lands. totalPage is set once, when the
 * view is built. jumpTo flips to a page, then a background thread waits JUMP_DELAY ms and posts a
 * message to handler, which finds that page by tag and makes its PageLayout jump to the given
 * sentence.
 */
package com.mimetia.thailand.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mimetia.thailand.R;
import com.mimetia.thailand.adapter.FlipAdapter;
import com.mimetia.thailand.datacontrol.UserService;
import com.mimetia.thailand.entry.Sentence;
import com.mimetia.thailand.entry.SubCategory;
import com.mimetia.thailand.flipview.FlipView;
import com.mimetia.thailand.flipview.OverFlipMode;
import com.mimetia.thailand.layout.PageLayout;

public class ContentFlipFagment extends Fragment implements FlipAdapter.Callback, FlipView.OnFlipListener, FlipView.OnOverFlipListener {

    public static final String TAG = "ContentFlipFagment";

    private FlipView mFlipView;
    private FlipAdapter mAdapter;
    static int currentPage = 0;
    static int totalPage = 0;
    ContentFagment.OnPageChange onPageChange;

    public ContentFlipFagment() {
        currentPage = 0;
    }

    public void setOnPageChange(ContentFagment.OnPageChange onPageChange) {
        this.onPageChange = onPageChange;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    public void setToPage(int page) {
        if (mFlipView != null) {
            mFlipView.flipTo(page);
        }
    }

    /**
     * Bounded by the FlipView's page count. currentPage is advanced here before the flip starts,
     * and onFlippedToPage sets it again once the flip settles.
     */
    public void next() {
        if (currentPage < mFlipView.getPageCount() - 1) {
            currentPage++;
            mFlipView.smoothFlipBy(1);
        }
    }

    public void previous() {
        if (currentPage > 0) {
            currentPage--;
            mFlipView.smoothFlipBy(-1);
        }
    }

    /**
     * Page 0 has no item and yields an empty title. Any other page n reads adapter item n-1, so
     * page 3 shows the text of item 2.
     */
    public String getTitle() {
        String s;
        if (currentPage == 0) {
            s = "";
        } else {
            s = ((SubCategory) mAdapter.getItem(currentPage - 1)).getText_src();
        }
        return s;
    }

    public static int getCurrentPage() {
        return currentPage;
    }

    public static int getTotalPage() {
        return totalPage;
    }

    /**
     * Milliseconds the helper thread sleeps between flipTo and the tag lookup, so the target page
     * can settle before it is searched for.
     */
    static final int JUMP_DELAY = 400;

    public void jumpTo(final int pageIndex, final Sentence sentence){
        mFlipView.flipTo(pageIndex);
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
     * Bound to the looper of the thread that constructed the fragment, so jumpTo's sleeping thread
     * never touches views itself.
     */
    Handler handler =  new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            final int pageIndex = msg.arg1;
            // Pages are matched by the string form of their index, so page 5 is looked up as tag
            // "5".
            PageLayout page = (PageLayout) mFlipView.findViewWithTag(pageIndex+"");
            page.jumTo((Sentence) msg.obj);
            return false;
        }
    });


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.content_flip_fragment, null);
        mFlipView = (FlipView) v.findViewById(R.id.flip_view);
        mAdapter = new FlipAdapter(getActivity());
        mAdapter.setData(UserService.getSubCategories(getActivity()));
        totalPage = mAdapter.getCount();
        // Reports page 0 as current. onPageChange is called here without a null check, so
        // setOnPageChange must run before the view is created.
        onPageChange.onPageChanger(mAdapter.getCount(), 0);
        // Registers this fragment as the adapter's callback so that onPageRequested from the
        // adapter flips the view.
        mAdapter.setCallback(this);
        mFlipView.setAdapter(mAdapter);
        mFlipView.setOnFlipListener(this);
        mFlipView.peakNext(true);
        mFlipView.setOverFlipMode(OverFlipMode.RUBBER_BAND);
        mFlipView.setOnOverFlipListener(this);
        return v;
    }

    @Override
    public void onPageRequested(int page) {
        mFlipView.flipTo(page);
    }

    /**
     * Keeps currentPage in sync with the page the FlipView settled on. The listener is optional
     * here, unlike in onCreateView.
     */
    @Override
    public void onFlippedToPage(FlipView v, int position, long id) {
        Log.i("pageflip", "Page: " + position);
        currentPage = position;
        if (onPageChange != null)
            onPageChange.onPageChanger(mAdapter.getCount(), position);
    }

    @Override
    public void onOverFlip(FlipView v, OverFlipMode mode, boolean overFlippingPrevious, float overFlipDistance,
                           float flipDistancePerPage) {
        Log.i("overflip", "overFlipDistance = " + overFlipDistance);
    }

}
