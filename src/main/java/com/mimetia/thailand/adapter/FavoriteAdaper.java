/*
 * Backs a swipe list of saved sentences. getView inflates a fresh row for every position, fills
 * three text fields, and tags the sound and delete buttons with the row position so the shared
 * onClick can look the sentence up again in entries. Tapping the row's front view hands the
 * sentence to the OnJumpTo callback when one is set. Deleting removes the bookmark through
 * WatranDB, drops the sentence from entries, has the SwipeListView dismiss the row and close open
 * items, then refreshes. Sound plays an asset mp3 through one MediaPlayer field that is stopped
 * and released before each new clip.
 */
package com.mimetia.thailand.adapter;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mimetia.thailand.R;
import com.mimetia.thailand.datacontrol.WatranDB;
import com.mimetia.thailand.entry.Sentence;
import com.mimetia.thailand.fragments.DictionaryFagmentDetail;
import com.mimetia.thailand.swipelistview.SwipeListView;

import java.util.Vector;

public class FavoriteAdaper extends BaseAdapter implements View.OnClickListener {
	Vector<Sentence> entries;
	Context context;
	LayoutInflater mInflater;
	SwipeListView swipe_listview;
	public FavoriteAdaper(Context context, SwipeListView swipe_listview) {
		entries = new Vector<Sentence>();
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.swipe_listview = swipe_listview;
	}
	DictionaryFagmentDetail.OnJumpTo onJumpTo;
	public void setOnJumpTo(DictionaryFagmentDetail.OnJumpTo onJumpTo) {
		this.onJumpTo = onJumpTo;
	}
	/**
	 * Keeps the caller's vector itself, so deletions made in onClick also remove items from that
	 * same vector. No refresh is triggered here.
	 */
	public void setData(Vector<Sentence> datas) {
		this.entries = datas;
	}
	public void clearAll() {
		entries = new Vector<Sentence>();
	}

	@Override
	public int getCount() {
		return entries.size();
	}

	@Override
	public Object getItem(int position) {
		return entries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		TextView txtSource;
		TextView txtTarget;
		TextView txtPronounce;
		View btnSound ;
		View btnDelete ;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View layout = null;
		final Sentence entry = entries.get(position);
		final ViewHolder holder = new ViewHolder();
		// convertView is ignored, so each call inflates a new row and a new ViewHolder that is
		// never cached.
		layout = mInflater.inflate(R.layout.favorite_list_item, parent, false);
		holder.txtSource = (TextView) layout.findViewById(R.id.txtSource);
		holder.txtTarget = (TextView) layout.findViewById(R.id.txtTarget);
		holder.txtPronounce = (TextView) layout.findViewById(R.id.txtPronounce);
		holder.btnSound = layout.findViewById(R.id.btnSound);
		holder.btnDelete =  layout.findViewById(R.id.btnDelete);
		holder.btnSound.setOnClickListener(this);
		holder.btnDelete.setOnClickListener(this);
		layout.setTag(entry);
		
		holder.txtSource.setText(entry.getText_src());
		holder.txtTarget.setText(entry.getText_tar());
		holder.txtPronounce.setText(entry.getText_pro());
		// The position tag is how onClick finds the sentence, so it holds only while entries keeps
		// the order it had when the row was built.
		holder.btnSound.setTag(position);
		holder.btnDelete.setTag(position);
		// The front view carries the Sentence itself rather than a position, so the jump handler
		// does not depend on list indices.
		layout.findViewById(R.id.front).setTag(entry);
		layout.findViewById(R.id.front).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Sentence e = (Sentence) v.getTag();
				if(onJumpTo!=null && e!=null) {
					onJumpTo.onJumpTo(e);
				}
			}
		});
		
		return layout;
	}

	@Override
	public void onClick(View v) {
		Integer pos = (Integer) v.getTag();
		Sentence e = entries.get(pos);
		switch(v.getId()) {
		case R.id.btnSound: {
			// The asset path comes from the sentence's sound name, e.g. "abc" becomes
			// "sounds/phrase/abc.mp3".
			play("sounds/phrase/" + e.getSound() + ".mp3");
		}break ;
		case R.id.btnDelete: {
			WatranDB db = new WatranDB(context);
			// The bookmark is identified by the sentence id together with its sub-category id and
			// that sub-category's category id.
			db.removeBookMark(e.getId(),e.getSubCategory().getId(),e.getSubCategory().getCategory().getId());
			entries.remove(e);
			swipe_listview.dismiss(pos);
			swipe_listview.closeOpenedItems(true);
			notifyDataSetChanged();
		}break;
		}
	}
	/**
	 * A single player is shared by all rows, so starting a clip cuts off whatever was playing.
	 */
	MediaPlayer mediaPlayer ;
	public void play(String path) {
		try {
			// stop and release sit in separate try blocks so a failure in one does not skip the
			// other. The completion listener may already have released this player, in which case
			// these calls throw and are absorbed.
			if (mediaPlayer != null && mediaPlayer.isPlaying())
				mediaPlayer.stop();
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
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					try {
						mp.release();
					} catch(Exception e){}
				}
			});
			AssetFileDescriptor afd = context.getAssets().openFd(path);
			mediaPlayer.setDataSource(afd.getFileDescriptor(),
					afd.getStartOffset(), afd.getLength());
			afd.close();
			// prepare runs synchronously. Any failure here, such as a missing asset, is swallowed
			// and no sound plays.
			mediaPlayer.prepare();
			mediaPlayer.setVolume(1f, 1f);
			mediaPlayer.setLooping(false);
			mediaPlayer.start();
		} catch (Exception e) {
		}
	}

}
