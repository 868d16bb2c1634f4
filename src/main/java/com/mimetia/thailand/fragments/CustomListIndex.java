/*
 * Builds a letter-style side index beside a sticky-header list. getDisplayListOnChange turns each
 * SubCategory's category text into runs of equal keys, adds one TextView per run to sideIndex and
 * installs a touch listener that stores the finger position in the static sideIndexX and
 * sideIndexY. Once a drag moves more than 3 pixels, displayListItem enlarges the entries near the
 * finger. On release, resetWhenTouchUp restores them and scrollListView scrolls the list to the
 * position in dealList for the touched slot. userVector, dealList and totalListSize are not filled
 * in this class and must be set before the index is built or touched.
 */
package com.mimetia.thailand.fragments;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimetia.thailand.R;
import com.mimetia.thailand.common.Utils;
import com.mimetia.thailand.entry.SubCategory;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class CustomListIndex extends Fragment {
	
	StickyListHeadersListView stickyList;
	protected Vector<SubCategory> userVector;
	LinearLayout sideIndex;
	protected static float sideIndexX;
	protected static float sideIndexY;
	protected int totalListSize = 0;
	private int indexListSize;
	boolean moveEnable = false;
	float downPos = 0;
    /**
     * Height of one index entry. The 60 here is a raw pixel fallback, and onCreateView replaces it
     * with 60 dp converted to pixels.
     */
    int pixelPerIndexItem = 60;
    /**
     * Reach of the magnifying effect, one and a half entries, recomputed in onCreateView because
     * this initializer uses the pixel fallback.
     */
    double MaxDistance = pixelPerIndexItem * 1.5;  
    double MaxPadding = 150;  
    float MaxTextSize = 36;  
    float DefaultTextSize = 16;  
    int MaxAlphaColor = 255;  
    int DefaultAlphaColor = 80;  
	private ArrayList<Object[]> indexList = null;
	protected List<Integer> dealList = new ArrayList<Integer>();
    private List<String> alphaList = new ArrayList<String>();
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.category_fragment, null);

		stickyList = (StickyListHeadersListView) v
				.findViewById(R.id.booksLV);
		sideIndex = (LinearLayout) v.findViewById(R.id.sideIndex);
        pixelPerIndexItem = (int)Utils.convertDpToPixel(60, getActivity());
        MaxDistance = pixelPerIndexItem * 1.5;
        MaxPadding = 150;
		return v;
	}

    public void displayListItem() {
        int itemPosition = (int)(sideIndexY / pixelPerIndexItem);
        if (itemPosition < 0)
            itemPosition = 0;
        else if (itemPosition >= dealList.size())
            itemPosition = dealList.size() - 1;
        for (int i = 0; i < sideIndex.getChildCount(); i++) {
            TextView txt = (TextView) sideIndex.getChildAt(i);
            // Each entry is scaled by how close its centre is to the finger. With 60 px entries
            // (MaxDistance 90), entry 1 is centred at 90, so touch Y=100 gives distance 10,
            // percent 80/90≈0.889, right padding 133, alpha 226 and text size 32 sp. Entries 90 px
            // or more away get percent 0, which means zero padding and the default size and alpha.
            double pos = (i+0.5) * pixelPerIndexItem;
            double distance = Math.abs(sideIndexY - pos);
            double delta = MaxDistance - distance;
            if (delta < 0) delta = 0;
            double percent = delta / MaxDistance;
            txt.setPadding(txt.getPaddingLeft(), txt.getPaddingTop(), (int)(MaxPadding*percent), txt.getPaddingBottom());
            txt.setTextColor(Color.argb((int)Math.max(MaxAlphaColor*percent,DefaultAlphaColor),0, 0, 0));
            txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int) Math.max(MaxTextSize*percent, DefaultTextSize));
        }
    }
    public void resetWhenTouchUp() {
        for (int i = 0; i < sideIndex.getChildCount(); i++) {
            TextView txt = (TextView) sideIndex.getChildAt(i);
            txt.setPadding(0, 0, 0, 0);
            txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, DefaultTextSize);
            txt.setTextColor(Color.argb(DefaultAlphaColor, 0, 0, 0));
        }
    }

	public void scrollListView () {

		// Maps the touch Y to an index slot and clamps it into dealList, so Y=130 with 60 px
		// entries selects slot 2. dealList is expected to be non-empty.
		int itemPosition = (int)(sideIndexY / pixelPerIndexItem);
		if (itemPosition < 0)
			itemPosition = 0;
		else if (itemPosition >= dealList.size())
			itemPosition = dealList.size() - 1;
		
		int listLocation = dealList.get(itemPosition);
		
		// Caps the target at totalListSize so the scroll never goes past the list's known size.
		if (listLocation > totalListSize)
			listLocation = totalListSize;
		
		stickyList.smoothScrollToPosition(listLocation);
		
	}
	
	/**
	 * Groups consecutive strings that are equal ignoring case into runs of {key, first index, last
	 * index}. Input ["A","A","B"] first adds a dummy ["",-1,-1] entry, then ["A",0,1] when "B"
	 * appears, then ["B",2,2] after the loop. The dummy is removed at the end. Non-adjacent
	 * repeats of a key give separate entries, and an empty array yields an empty list.
	 */
	private ArrayList<Object[]> getListArrayIndex(String[] p_fastIndex) {
		
		ArrayList<Object[]> tmpIndexList = new ArrayList<Object[]>();
		Object[] tmpIndexItem = null;
		String tmpLetter = "";
		String newLetter = "";
		int tmpPos = 0; 
	
		// Current position
		int j = 0;
		for (String sName : p_fastIndex) {
			// The whole name is the index key
			newLetter = sName; 
			if (newLetter.equalsIgnoreCase(tmpLetter) == false) {
				// Generation of the indexing structure
				tmpIndexItem = new Object[3];
				tmpIndexItem[0] = tmpLetter;
				tmpIndexItem[1] = tmpPos - 1;
				tmpIndexItem[2] = (j - 1);
				tmpLetter = newLetter;
				tmpPos = j + 1;
				tmpIndexList.add(tmpIndexItem);
			}
			// increment position
			j += 1;
		}
		// Closes the last open run, which always ends at the final element.
		tmpIndexItem = new Object[3];
		tmpIndexItem[0] = tmpLetter;
		tmpIndexItem[1] = tmpPos - 1;
		tmpIndexItem[2] = (p_fastIndex.length - 1);
		tmpIndexList.add(tmpIndexItem);

		// Drop the placeholder entry added for the initial empty letter
		if (tmpIndexList != null && tmpIndexList.size() > 0) {
			tmpIndexList.remove(0);
		}
		
		return tmpIndexList;
		
	}
	

	@SuppressLint("ClickableViewAccessibility") public void getDisplayListOnChange() {
		
		sideIndex.removeAllViews();
		
		// One key per subcategory, taken from its parent category's text and kept in userVector
		// order.
		String[] strArr = new String[userVector.size()];
		int j = 0;
		for (SubCategory user : userVector) {
			strArr[j++]= user.getCategory().getText_src();
		}
		
		indexList = getListArrayIndex(strArr);
		
		indexListSize = indexList.size();
		
		int indexMaxSize = 10;
		int tmpIndexListSize = indexListSize;
		double d = (double) indexListSize / tmpIndexListSize;
		while (tmpIndexListSize > indexMaxSize) {
			tmpIndexListSize = tmpIndexListSize / 2;
			d = indexListSize / tmpIndexListSize;
		}
		
		double delta = 1;
		
		// With delta fixed at 1, every index entry gets exactly one TextView, in the order of
		// indexList.
		for (double i = 1; i <= indexListSize; i += delta) {
			String tmpLetter = indexList.get((int) i - 1)[0].toString();
			TextView tmpTV = new TextView(getActivity());
			tmpTV.setText(tmpLetter);
			tmpTV.setGravity(Gravity.CENTER_VERTICAL);
	        tmpTV.setSingleLine(true);
	        // Each entry is exactly pixelPerIndexItem tall, so touch Y divided by that height
	        // gives the child index. displayListItem and scrollListView both rely on this.
	        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, pixelPerIndexItem);
	        tmpTV.setLayoutParams(params);
            tmpTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, DefaultTextSize);
            tmpTV.setTextColor(Color.argb(DefaultAlphaColor, 0, 0, 0));
			alphaList.add(tmpLetter);
			sideIndex.addView(tmpTV);
			
		}
		
		sideIndex.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				sideIndexX = event.getX();
				sideIndexY = event.getY();
                // Runs before the threshold check below, so enlarging starts on the event after
                // the one that first moves more than 3 px from the down position.
                if (moveEnable) displayListItem();
				if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
					downPos = sideIndexY;
				}
				
				if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
					if (Math.abs(downPos - sideIndexY) > 3) {
						moveEnable = true;
					}
				}
				
				// On release, entries are restored before the list scrolls, and the drag state is
				// cleared for the next gesture.
				if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    resetWhenTouchUp();
					scrollListView();
					
					moveEnable = false;
					downPos = 0;
				}
				return false;

			}
			
		});
		
	}
	
}
