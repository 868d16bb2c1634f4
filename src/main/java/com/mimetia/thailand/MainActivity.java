/*
 * Hosts one fragment container under a title bar and a bottom menu, and keeps the menu selection,
 * title, back button and delete button in step with whichever fragment is on top. The content
 * fragment is added first and stays at the bottom of the back stack; menu taps either pop back to
 * an existing fragment with the same tag or add a new one. Each back stack entry is named with its
 * fragment's tag, and both popToFragment and onBackPressed rely on that to find fragments. While
 * the activity is resumed, a broadcast carrying x and y animates a red heart along a curve onto
 * the favourite button, which then plays a bouncing pop.
 */
package com.mimetia.thailand;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimetia.thailand.common.Utils;
import com.mimetia.thailand.curve.AnimatorPath;
import com.mimetia.thailand.curve.PathEvaluator;
import com.mimetia.thailand.curve.PathPoint;
import com.mimetia.thailand.datacontrol.UserService;
import com.mimetia.thailand.datacontrol.WatranDB;
import com.mimetia.thailand.entry.Sentence;
import com.mimetia.thailand.fragments.AboutFagment;
import com.mimetia.thailand.fragments.CategoryFagment;
import com.mimetia.thailand.fragments.ContentFagment;
import com.mimetia.thailand.fragments.DictionaryFagment;
import com.mimetia.thailand.fragments.DictionaryFagmentDetail;
import com.mimetia.thailand.fragments.FavoriteFagment;
import com.mimetia.thailand.fragments.QCodeFagment;

/**
 * Acts as the click listener for every bar and menu button, as the item listener for the category
 * list, as the jump target for dictionary detail and favourites, and as the listener for the
 * favourite pop animation.
 */
public class MainActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, DictionaryFagmentDetail.OnJumpTo, Animation.AnimationListener{

	
	View btnBack, btnDelete;
	TextView title;
	TextView txtPageIndex;
	/**
	 * Holds the last dictionary fragment shown so any click can close its keyboard; it stays null
	 * until the dictionary menu is first used.
	 */
	DictionaryFagment dictionaryFagment;

	
	/* Favourite */
	private ImageView mImgRedHeart;
 	private ImageButton mBtnFavorite;
 	private ScaleAnimation popAnim;
 	/**
 	 * One duration serves three things: the heart's flight, the delay before the pop and the pop
 	 * itself, so the pop begins as the heart arrives.
 	 */
 	private static final int DROP_DURATION = 1000;
    /**
     * Missing extras default to 0. Y is raised by 70dp in pixels and clamped at 0; for example,
     * y=100 where 70dp is 140px gives -40, which becomes 0.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int x = intent.getIntExtra("x", 0);
            int y = intent.getIntExtra("y", 0);
            y = (int) (y - Utils.convertDpToPixel(70, MainActivity.this));
            if(y < 0) y = 0;
            startDropCurve(x, y);
        }
    };
 	
	/**called when the activity is first created.*/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature has to be requested before setContentView, or the call throws.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		// Volume keys then adjust the music stream while this activity is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		if(this.getActionBar() != null)
			getActionBar().hide();
		setContentView(R.layout.activity_main);
		// initial view
		btnBack = findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		btnDelete = findViewById(R.id.btnDelete);
		btnDelete.setOnClickListener(this);
		
		/* Favourite */
 		mImgRedHeart = (ImageView) findViewById(R.id.img_red_heart);
 		mBtnFavorite = (ImageButton) findViewById(R.id.menu_favourite);
 		// Scales from 1.5x back to 1x about the view's centre, so with the bounce interpolator the
 		// button shrinks back into place with a bounce.
 		popAnim = new ScaleAnimation(1.5f, 1.0f, 1.5f, 1.0f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f); 
 		popAnim.setInterpolator(MainActivity.this, android.R.anim.bounce_interpolator);
 		popAnim.setDuration(DROP_DURATION); 
 		popAnim.setAnimationListener(this); 
 		
		title = (TextView) findViewById(R.id.title);
		txtPageIndex = (TextView) findViewById(R.id.txtPageIndex);
		txtPageIndex.setOnClickListener(this);
		

		findViewById(R.id.menu_category).setOnClickListener(this);
		findViewById(R.id.menu_dictionary).setOnClickListener(this);
		findViewById(R.id.menu_favourite).setOnClickListener(this);
		findViewById(R.id.menu_info).setOnClickListener(this);
		findViewById(R.id.menu_next).setOnClickListener(this);
		findViewById(R.id.menu_previous).setOnClickListener(this);
		findViewById(R.id.menu_qr_code_normal).setOnClickListener(this);
		// initial content page
		if (savedInstanceState == null) {
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			transaction.add(R.id.container, newContentFagment(),"ContentFagment");
			// Because content is always the first entry, a count of 1 means only content is
			// showing, and both onBackPressed and popToFragment stop at that count.
			transaction.addToBackStack("ContentFagment");
			transaction.commit();
		}	

		showBtnBack(false);
		showBtnDelete(false);
	}
	
	/**
	 * The position is zero-based, so pos 0 with count 12 shows "1/12".
	 */
	void updatePageIndexLabel(int pos, int count){
		if(this.txtPageIndex != null)
			this.txtPageIndex.setText((pos+1) + "/" + count);
		
	}
	

	
	@Override
	protected void onResume() {
		super.onResume();
		// The action is the fully qualified class name, so senders must broadcast with exactly
		// that action; the receiver is registered only between onResume and onPause.
		IntentFilter intentFilter = new IntentFilter(MainActivity.class.getName());
        registerReceiver(mReceiver, intentFilter);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(mReceiver);
	}
	
	/**
     * Start Curve animation
     * 
     * @param x the x
     * @param y the y
     */
    private void startDropCurve(int x, int y) {
 		mImgRedHeart.setVisibility(View.VISIBLE);
 		
 		int[] locationEnd = new int[2];
 		mBtnFavorite.getLocationOnScreen(locationEnd);
 		
 		AnimatorPath pathEnter = new AnimatorPath();
 		pathEnter.moveTo(x-mImgRedHeart.getWidth()/2, y-mImgRedHeart.getHeight()/2);
 		pathEnter.curveTo(locationEnd[0], y-mImgRedHeart.getHeight()/2, locationEnd[0], y-mImgRedHeart.getHeight()/2, locationEnd[0], locationEnd[1]);

 		// The property name "buttonLoc" makes the animator call setButtonLoc through reflection
 		// with each value PathEvaluator produces.
 		ObjectAnimator anim = ObjectAnimator.ofObject(this, "buttonLoc", new PathEvaluator(), pathEnter.getPoints().toArray());
 		anim.setDuration(DROP_DURATION);
 		anim.start();
 		
 		// The pop is started now but held back by DROP_DURATION, so it lines up with the end of
 		// the flight.
 		startPopAnim();
 	}
    
    private void startPopAnim() {
    	// The Handler is created on the calling thread, which here is the main thread, so the
    	// animation starts on the UI thread.
    	Handler handle = new Handler();
    	handle.postDelayed(new Runnable() {
			@Override
			public void run()
			{
				mBtnFavorite.startAnimation(popAnim);
			}
		}, DROP_DURATION);
	}

 	/**
 	 * Called reflectively by the animator in startDropCurve; renaming it breaks the heart's
 	 * motion. Each point is applied as a translation of the heart view.
 	 */
 	public void setButtonLoc(PathPoint newLoc) {
 		mImgRedHeart.setTranslationX(newLoc.mX);
 		mImgRedHeart.setTranslationY(newLoc.mY);
 	}
    
	private void showBtnBack(boolean show){
		if(show) btnBack.setVisibility(View.VISIBLE);
		else btnBack.setVisibility(View.GONE);
	}
	public void setMyTitle(String txt){
		title.setText(txt);
	}
	public void setMyTitle(int txt){
		title.setText(txt);
	}


	@Override
	public void onBackPressed() {
		// With only the content entry left, the activity finishes rather than popping the
		// container empty.
		if(getFragmentManager().getBackStackEntryCount() == 1){
			finish();
		}else {
			// For an Activity this pops immediately, so the entry read next is the new top; its
			// fragment type decides the menu, title and buttons. A dictionary detail fragment
			// matches no branch and leaves them unchanged.
			super.onBackPressed();
			FragmentManager.BackStackEntry entry = getFragmentManager().getBackStackEntryAt(getFragmentManager().getBackStackEntryCount()-1);
			Fragment f = getFragmentManager().findFragmentByTag(entry.getName());
			if(f instanceof ContentFagment){
				selectMenu(0);
				setMyTitle(((ContentFagment)f).getTitle());
				showBtnBack(false);
				showBtnDelete(false);
			}else if(f instanceof CategoryFagment){
				selectMenu(R.id.menu_category);
				setMyTitle(R.string.title_category);
				showBtnBack(true);
				showBtnDelete(false);
				
			}else if(f instanceof DictionaryFagment){
				selectMenu(R.id.menu_dictionary);
				setMyTitle(R.string.title_dictionary);
				showBtnBack(true);
				showBtnDelete(false);
				
			}else if(f instanceof FavoriteFagment){
				selectMenu(R.id.menu_favourite);
				setMyTitle(R.string.title_favorite);
				showBtnBack(true);
				showBtnDelete(true);
				
			}else if(f instanceof QCodeFagment){
				selectMenu(R.id.menu_qr_code_normal);
				setMyTitle(R.string.title_qrcode);
				showBtnBack(true);
				showBtnDelete(false);
				
			}else if(f instanceof AboutFagment){
				selectMenu(R.id.menu_info);
				setMyTitle(R.string.title_about);
				showBtnBack(true);
				showBtnDelete(false);
				
			}
			
		}
	}
	/**
	 * Clears all seven menu views and then selects the given one; 0 selects none, which is used
	 * for the content page.
	 */
	public void selectMenu(int id){
		findViewById(R.id.menu_category).setSelected(false);
		findViewById(R.id.menu_dictionary).setSelected(false);
		findViewById(R.id.menu_favourite).setSelected(false);
		findViewById(R.id.menu_info).setSelected(false);
		findViewById(R.id.menu_next).setSelected(false);
		findViewById(R.id.menu_previous).setSelected(false);
		findViewById(R.id.menu_qr_code_normal).setSelected(false);
		if(id != 0)
		findViewById(id).setSelected(true);
	}
	
	@Override
	public void onClick(View v) {
		try{
			// Any click closes the dictionary keyboard, and exceptions from that call are
			// swallowed.
			if(dictionaryFagment != null)dictionaryFagment.closeKeyboard();
		}catch (Exception e){}
		// A transaction is begun on every click but is committed only in the branches that add a
		// new fragment.
		FragmentTransaction transaction = getFragmentManager().beginTransaction();

		switch (v.getId()) 
		{
			case R.id.btnBack:
				if(dictionaryFagment != null)dictionaryFagment.closeKeyboard();
				this.onBackPressed();
				break;
			case R.id.btnDelete:
			{
				AlertDialog.Builder message;
				// Builders before Honeycomb have no constructor that takes a theme.
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
					message = new AlertDialog.Builder(MainActivity.this);
				else
					message = new AlertDialog.Builder(MainActivity.this, AlertDialog.THEME_HOLO_LIGHT);
				
				// A custom TextView body lets the dialog set padding, centring and a pixel text
				// size from dimension resources.
				TextView msg = new TextView(this);
				msg.setText(R.string.delete_all_confirm);
				int padding = getResources().getDimensionPixelSize(R.dimen.messagebox_padding);
				msg.setPadding(padding, padding, padding, padding);
				msg.setGravity(Gravity.CENTER);
				msg.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.messagebox_textsize));
				message.setView(msg);

				message.setPositiveButton(getResources().getString(R.string.btnOK), new DialogInterface.OnClickListener() 
				{
						@Override
						public void onClick(DialogInterface dialog, int which) 
						{
							dialog.dismiss();
							deleteAllFavorite();
						}
				});
				message.setNegativeButton(getResources().getString(R.string.btnCancel),
						new DialogInterface.OnClickListener() 
						{
							@Override
							public void onClick(DialogInterface dialog, int which) 
							{
								dialog.dismiss();
							}
						});

				message.show();
				break;	
			}
			case R.id.menu_category:
			{
				// A non-null result means the existing fragment is now on top after the pop; null
				// means it was never added, so a new one is added.
				CategoryFagment categoryFagment = (CategoryFagment) popToFragment("CategoryFagment");
				
				if(categoryFagment == null)
				{
					CategoryFagment f = new CategoryFagment();
					transaction.add(R.id.container, f,"CategoryFagment");
					transaction.addToBackStack("CategoryFagment");
					transaction.commit();
					// Category item taps are routed to this activity's onItemClick, which turns
					// them into content pages.
					f.setOnItemClickListener(this);
				}
				selectMenu(R.id.menu_category);
				setMyTitle(R.string.title_category);
				showBtnBack(true);
				showBtnDelete(false);
				break;
			}
			case R.id.menu_dictionary:				
					dictionaryFagment = (DictionaryFagment) popToFragment("DictionaryFagment");
					if(dictionaryFagment == null)
					{
					    dictionaryFagment = new DictionaryFagment();
						transaction.add(R.id.container, dictionaryFagment,"DictionaryFagment");
						transaction.addToBackStack("DictionaryFagment");
						transaction.commit();
					}
				// The item listener is set again every time, whether the fragment is new or
				// reused.
				dictionaryFagment.setOnItemClick(new AdapterView.OnItemClickListener() 
				{
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						FragmentTransaction transaction = getFragmentManager().beginTransaction();
						// The fragment is looked up by tag when an item is clicked, not captured
						// when the listener is set.
						DictionaryFagment lastFragment = (DictionaryFagment) getFragmentManager().findFragmentByTag("DictionaryFagment");
						DictionaryFagmentDetail dicFragmentDetail = new DictionaryFagmentDetail();
						dicFragmentDetail.setData(lastFragment.getItemAt(position));
						dicFragmentDetail.setOnJumpTo(MainActivity.this);
						transaction.add(R.id.container, dicFragmentDetail,"DictionaryFagmentDetail");
						transaction.addToBackStack("DictionaryFagmentDetail");
						transaction.commit();
						
						showBtnBack(true);
						showBtnDelete(false);						
					}
				});
				selectMenu(R.id.menu_dictionary);
				setMyTitle(R.string.title_dictionary);
				showBtnBack(true);
				showBtnDelete(false);
				break;	
			// Returns to the content page and then steps back one page, updating the title to
			// match.
			case R.id.menu_previous:
				{
					selectMenu(0);
					showBtnBack(false);
					showBtnDelete(false);
					ContentFagment contentFagment = (ContentFagment) popToFragment("ContentFagment");
					if(contentFagment != null)
					{
						contentFagment.previous();
						setMyTitle(contentFagment.getTitle());
					}
					break;
				}

			// Tapping the page index returns to content without changing the page.
			case R.id.txtPageIndex:{
				selectMenu(0);
				showBtnBack(false);
				showBtnDelete(false);
				ContentFagment contentFagment = (ContentFagment) popToFragment("ContentFagment");
				if(contentFagment != null)
				{ 
					setMyTitle(contentFagment.getTitle());
				}
				break;
			}
				
			case R.id.menu_next:{
				selectMenu(0);
				showBtnBack(false);
				showBtnDelete(false);
				ContentFagment contentFagment = (ContentFagment) popToFragment("ContentFagment");
				if(contentFagment != null)
				{

					contentFagment.next();
					setMyTitle(contentFagment.getTitle());
				}
				break;
			}
				
			case R.id.menu_favourite:				
			{
				FavoriteFagment favoriteFragment = (FavoriteFagment) popToFragment("FavoriteFagment");
				if(favoriteFragment == null)
				{
					FavoriteFagment f = new FavoriteFagment();
					transaction.add(R.id.container, f, "FavoriteFagment");
					transaction.addToBackStack("FavoriteFagment");
					transaction.commit();
					f.setOnJumpTo(this);
				}
				
				selectMenu(R.id.menu_favourite);
				setMyTitle(R.string.title_favorite);
				showBtnBack(true);
				showBtnDelete(true);
				break;
			}
			case R.id.menu_qr_code_normal:
			{
				QCodeFagment qrCodeFagment = (QCodeFagment) popToFragment("QCodeFagment");
				
				if(qrCodeFagment == null){
					QCodeFagment f = new QCodeFagment();
					transaction.add(R.id.container, f,"QCodeFagment");
					transaction.addToBackStack("QCodeFagment");
					transaction.commit();
				}
				showBtnBack(true);
				showBtnDelete(false);
				selectMenu(R.id.menu_qr_code_normal);
				setMyTitle(R.string.title_qrcode);
				
				break;
			}
			case R.id.menu_info:
			{
				AboutFagment aboutFagment = (AboutFagment) popToFragment("AboutFagment");
				if(aboutFagment == null){
					AboutFagment f = new AboutFagment();
					transaction.add(R.id.container, f,"AboutFagment");
					transaction.addToBackStack("AboutFagment");
					transaction.commit();
				}
				showBtnBack(true);
				showBtnDelete(false);
				selectMenu(R.id.menu_info);
				setMyTitle(R.string.title_info);
				
				break;
			}
		}		
	}
	
	/**
	 * The button shows only when it is requested and the bookmark table is not empty; a new
	 * WatranDB is created to check this on each call.
	 */
	private void showBtnDelete(boolean show)
	{
		WatranDB db = new WatranDB(this);
		if(!db.isBookMarkEmpty() && show)
			btnDelete.setVisibility(View.VISIBLE);
		else
			btnDelete.setVisibility(View.GONE);
	}
	
	/**
	 * Clears favourites through the fragment only if it exists, but hides the delete button either
	 * way.
	 */
	private void deleteAllFavorite()
	{
		FavoriteFagment fragment = (FavoriteFagment) getFragmentManager().findFragmentByTag("FavoriteFagment");
		if(fragment != null) fragment.deleteAllFavorite();
		btnDelete.setVisibility(View.GONE);
	}

	
	/**
	 * Returns null without popping when no fragment has the tag. Otherwise it pops entries from
	 * the top until the top entry has that tag, never going below one entry. For example, with
	 * [Content, Category, Dictionary] and tag Category, it pops Dictionary and returns Category;
	 * with tag Content it pops down to one entry.
	 */
	Fragment popToFragment(String tag){
		Fragment fragment = getFragmentManager().findFragmentByTag(tag);
		if(fragment != null)
			while (getFragmentManager().getBackStackEntryCount() > 1){
				FragmentManager.BackStackEntry entry = getFragmentManager().getBackStackEntryAt( getFragmentManager().getBackStackEntryCount()-1 );
				Fragment f = getFragmentManager().findFragmentByTag(entry.getName());
				if(f.getTag().equals(tag))  {
					fragment = f;
					break;
				}else{
					getFragmentManager().popBackStackImmediate();	
				}
			}		
		return fragment;
	}
	
	/**
	 * Pops the top entry and then removes its fragment in a separate transaction. It returns true
	 * whenever the top entry's name found a fragment, and false when the stack is empty or no
	 * fragment matches.
	 */
	boolean popFragement(){
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		if(getFragmentManager().getBackStackEntryCount() > 0){
			FragmentManager.BackStackEntry entry = getFragmentManager().getBackStackEntryAt( getFragmentManager().getBackStackEntryCount()-1 );
			Fragment f = getFragmentManager().findFragmentByTag(entry.getName());
			if(f != null){
				if(getFragmentManager().popBackStackImmediate()){
					transaction.remove(f);
					transaction.commit();						
				}
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Repeats popFragement until it returns false, and returns true if at least one entry was
	 * popped.
	 */
	boolean popToContentFragement(){
		boolean rst = false;
		while(popFragement()) rst = true;
		return rst;
	}
	
	private ContentFagment newContentFagment(){
					
		
		ContentFagment f = new ContentFagment();
		
		// Each page change updates the "n/count" label and refreshes the title from the fragment
		// found by the "ContentFagment" tag.
		f.setOnPageChange(new ContentFagment.OnPageChange() {
			
			@Override
			public void onPageChanger(int count, int pos){
				updatePageIndexLabel(pos, count);
				ContentFagment lastFragment = (ContentFagment) getFragmentManager().findFragmentByTag("ContentFagment");
				setMyTitle(lastFragment.getTitle());
			}
		});	
			
		return f;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		 // Category positions are zero-based and pages are one-based, so item 0 opens page 1.
		 ContentFagment contentFagment = (ContentFagment) popToFragment("ContentFagment");
		
		 if(contentFagment!= null){  
             	 contentFagment.setToPage(position+1);
            	 selectMenu(0);
         		 setMyTitle(contentFagment.getTitle());
         		 showBtnBack(false);
         		 showBtnDelete(false);
		 }
	}

	@Override
	public void onJumpTo(Sentence sentence) {
		selectMenu(0);
		showBtnBack(false);
		showBtnDelete(false);
		ContentFagment contentFagment = (ContentFagment) popToFragment("ContentFagment");
		if(contentFagment != null){
			// The zero-based index from UserService is passed to jumpTo plus one, following the
			// same one-based page convention.
			int pageIndex = UserService.getPageIndex(this, sentence);
			contentFagment.jumpTo(pageIndex+1, sentence);
			setMyTitle(contentFagment.getTitle());
		}
		
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Restores the normal icon once the pop finishes, undoing the swap made in
		// onAnimationStart.
		mBtnFavorite.setImageResource(R.drawable.menu_favourite);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// Shows the red pop icon for the length of the scale animation.
		mBtnFavorite.setImageResource(R.drawable.menu_favourite_red_pop);
	}
	
}
