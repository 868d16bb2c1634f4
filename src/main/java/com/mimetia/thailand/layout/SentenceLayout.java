/*
 * Builds a tappable card for one Sentence, made of an ImageView and a TextLayout holding the
 * sentence's texts. The Sentence constructor calls createLayout, which picks orientation and child
 * order from the entry's text alignment and ends with updateLayoutParams, which sizes the card
 * from groupSize and parentOrientation. A tap plays the sentence's mp3 from assets through play,
 * which keeps at most one MediaPlayer per view. A long click stores a bookmark and broadcasts the
 * raw screen point that onTouchEvent last recorded. Images load lazily: createLayout only stores
 * an asset URI in the image tag, and loadImage and destroy start and cancel that load, guarded by
 * isLoadImage.
 */
package com.mimetia.thailand.layout;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.mimetia.thailand.MainActivity;
import com.mimetia.thailand.R;
import com.mimetia.thailand.common.Utils;
import com.mimetia.thailand.datacontrol.WatranDB;
import com.mimetia.thailand.entry.Sentence;

@SuppressWarnings("deprecation")
public class SentenceLayout extends LinearLayout implements GestureDetector.OnGestureListener,
		View.OnLongClickListener {
	TextLayout textLayout;
	ImageView image;
	private Context mContext;
	private GestureDetectorCompat mDetector;

	MediaPlayer mediaPlayer;

	/**
	 * Raw screen coordinates in pixels of the latest touch event, written by onTouchEvent before
	 * super dispatches it, so onLongClick reads the position of the press.
	 */
	private int X, Y;

	/**
	 * Orientation of the containing layout; together with groupSize it decides which LayoutParams
	 * updateLayoutParams gives this card.
	 */
	int parentOrientation = LinearLayout.HORIZONTAL;
	/**
	 * Number of cards sharing the parent; 1 makes this card fill the parent in both directions.
	 */
	int groupSize = 1;

	Sentence entry = new Sentence();

	public SentenceLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SentenceLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Fields must be assigned before createLayout, because createLayout and its final
	 * updateLayoutParams call read entry, groupSize and parentOrientation.
	 */
	public SentenceLayout(Context context, Sentence aentry,
			int parentOrientation, int groupSize) {
		super(context);
		this.mContext = context;
		this.entry = aentry;
		this.parentOrientation = parentOrientation;
		this.groupSize = groupSize;
		this.createLayout();
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// For a sound value of "hello" this plays the asset "sounds/phrase/hello.mp3".
				play("sounds/phrase/" + entry.getSound() + ".mp3");
			}
		});
		// onTouchEvent feeds the detector every event, but the gesture callbacks below only return
		// false or do nothing, so taps and long presses reach the click listeners through View's
		// own handling.
		mDetector = new GestureDetectorCompat(context, this);
		setOnLongClickListener(this);
	}

	/**
	 * Set once loadImage starts a display task and cleared only by destroy, so repeated loadImage
	 * calls start one load.
	 */
	boolean isLoadImage = false;

	/**
	 * Stops and releases the previous player before creating a new one, so each new tap cuts off
	 * the sound already playing from this view. Any failure while opening, preparing or starting
	 * (such as a missing asset) is swallowed, so no sound plays and nothing is reported.
	 */
	public void play(String path) {
		try {
			if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (mediaPlayer != null) {
				mediaPlayer.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			mediaPlayer = new MediaPlayer();
			// The finished player is released here while the field still points to it; the next
			// play call then runs stop and release on that reference inside the try blocks above,
			// which catch and print any exception thrown.
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer mp) {
					try {
						mp.release();
					} catch (Exception e) {
					}
				}
			});

			// Assets sit inside the package file, so the player needs the descriptor's start
			// offset and length as well as the descriptor itself to find the mp3 bytes.
			AssetFileDescriptor afd = getContext().getAssets().openFd(path);
			mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
					afd.getLength());
			afd.close();

			// prepare is the synchronous variant and blocks the calling thread until the file is
			// ready to start.
			mediaPlayer.prepare();
			mediaPlayer.setVolume(1f, 1f);
			mediaPlayer.setLooping(false);
			mediaPlayer.start();
		} catch (Exception e) {
		}

	}

	/**
	 * Rebuilds every child from the new sentence. isLoadImage is not reset, so the new image only
	 * loads if destroy ran before the next loadImage call.
	 */
	public void setData(Sentence entry) {
		this.entry = entry;
		removeAllViews();
		createLayout();
	}

	/**
	 * Cancels any pending display task for the image and clears the flag so a later loadImage can
	 * start again.
	 */
	public void destroy() {
		if (image != null) {
			ImageLoader.getInstance().cancelDisplayTask(image);
		}
		isLoadImage = false;
	}

	/**
	 * A sentence with a blank img has no tag on its image, so nothing loads for it. On completion
	 * the image fades in; failure and cancellation do nothing in this listener.
	 */
	public void loadImage() {
		if (isLoadImage == false && image != null && image.getTag() != null) {
			ImageLoader.getInstance().displayImage(image.getTag().toString(),
					image, new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String arg0, View arg1) {
						}

						@Override
						public void onLoadingFailed(String arg0, View arg1,
								FailReason arg2) {

						}

						@Override
						public void onLoadingComplete(String arg0, View arg1,
								Bitmap arg2) {
							Animation animation = AnimationUtils
									.loadAnimation(getContext(),
											android.R.anim.fade_in);
							animation.setFillBefore(false);
							image.startAnimation(animation);
						}

						@Override
						public void onLoadingCancelled(String arg0, View arg1) {
						}

					});
			isLoadImage = true;
		}
	}

	/**
	 * The image is a square whose side is the img_smallest dimension times the entry's image size;
	 * for example 40 px times 2 gives 80 by 80. "left" and "right" alignment place image and text
	 * side by side; any other value stacks them vertically.
	 */
	private void createLayout() {
		int smallest = getResources().getDimensionPixelSize(R.dimen.img_smallest);
		smallest *= entry.getImage_size();
		LayoutParams layoutTextParams;
		LayoutParams imageParam = new LayoutParams(smallest, smallest);

		if (entry.getText_align().equalsIgnoreCase("left")
				|| entry.getText_align().equalsIgnoreCase("right")) {
			this.setOrientation(LinearLayout.HORIZONTAL);
			layoutTextParams = new LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
		} else {
			this.setOrientation(LinearLayout.VERTICAL);
			layoutTextParams = new LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		imageParam.gravity = Gravity.CENTER;
		layoutTextParams.gravity = Gravity.CENTER;

		image = new ImageView(getContext());
		image.setScaleType(ScaleType.FIT_CENTER);
		image.setLayoutParams(imageParam);

		textLayout = new TextLayout(getContext(), entry);
		textLayout.setGravity(Gravity.CENTER);

		// With a blank img the image stays as a gone child and the text gets match-parent params.
		// Otherwise only the asset URI is stored in the tag for loadImage to use later.
		if (entry.getImg().trim().equals("")) {
			image.setVisibility(GONE);
			layoutTextParams = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
		} else {
			String path = "assets://images/" + entry.getImg();
			image.setTag(path);
		}

		// The dp value is converted to pixels and applied as a left margin only, whichever params
		// the text received above.
		int margin_left = (int) Utils.convertDpToPixel(
				entry.getText_margin_left(), getContext());

		layoutTextParams.setMargins(margin_left, 0, 0, 0);
		textLayout.setLayoutParams(layoutTextParams);

		// "left" and "top" put the text before the image; "right" and every other value put the
		// image first.
		if (entry.getText_align().equalsIgnoreCase("left") || entry.getText_align().equalsIgnoreCase("top")) {
			addView(textLayout);
			addView(image);
		} else {
			addView(image);
			addView(textLayout);
		}

		// Sizing runs at the end of each build, so a rebuild through setData also reapplies
		// params, padding and background.
		updateLayoutParams();
	}

	/**
	 * Three cases: a single card fills the parent; in a vertical parent it fills the width and
	 * wraps its height; in a horizontal parent it gets zero width plus the entry's weight. For
	 * example, weights 1 and 2 give one third and two thirds of the row's spare width. Margin and
	 * padding come from dimension resources, and the background from the entry's bkg value.
	 */
	private void updateLayoutParams() {
		LayoutParams paramsLayout;

		if (groupSize == 1) {
			paramsLayout = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
		} else if (parentOrientation == LinearLayout.VERTICAL) {
			paramsLayout = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		} else {
			paramsLayout = new LayoutParams(0, LayoutParams.MATCH_PARENT);
			paramsLayout.weight = entry.getWeight();
		}

		int margin = getResources().getDimensionPixelSize(R.dimen.item_magin);
		int padding = getResources().getDimensionPixelSize(R.dimen.item_padding);
		
		paramsLayout.setMargins(margin, margin, margin, margin);
		setLayoutParams(paramsLayout);
		setPadding(padding, padding, padding, padding);
		setGravity(Gravity.CENTER);

		setBackgroundDrawable(Utils.getShapeBackground(entry.getBkg()));

	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	// Bookmarks the sentence and broadcasts the last touch position
	@Override
	public boolean onLongClick(View v) {

		// A new WatranDB is created on each long click. The broadcast's action is MainActivity's
		// class name, with x and y holding the stored raw screen pixels. Returning true consumes
		// the long press, so the tap listener does not also play the sound.
		WatranDB db = new WatranDB(getContext());
		db.addBookMark(entry);
		Intent i = new Intent(MainActivity.class.getName())
				.putExtra("x", X)
				.putExtra("y", Y);
		mContext.sendBroadcast(i);

		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// The detector's return value is ignored; super.onTouchEvent is what drives the click and
		// long-click listeners.
		this.mDetector.onTouchEvent(e);

		X = (int) e.getRawX();
		Y = (int) e.getRawY();

		return super.onTouchEvent(e);
	}

}
