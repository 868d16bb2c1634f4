/*
 * Shows one dictionary entry's source, target and pronunciation text, and offers two actions. The
 * sentence button searches sentences by the entry's trimmed target text: no hit shows a toast, one
 * hit jumps straight to it through the OnJumpTo listener, and several hits open a picker dialog.
 * The sound button plays a bundled mp3 from assets through the single mediaPlayer field, which is
 * replaced on each play and released in onDestroy. Call setData and setOnJumpTo before the view is
 * created, because onCreateView reads the entry only once and the click handlers read the
 * listener.
 */
package com.mimetia.thailand.fragments;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mimetia.thailand.R;
import com.mimetia.thailand.adapter.DictionaryAdaper;
import com.mimetia.thailand.common.ToastUtil;
import com.mimetia.thailand.datacontrol.UserService;
import com.mimetia.thailand.entry.DictionaryEntry;
import com.mimetia.thailand.entry.Sentence;

import java.util.Vector;

public class DictionaryFagmentDetail extends Fragment {

	public final static String TAG = "DictionaryFagmentDetail";

	/**
	 * Placeholder entry, used until setData replaces it.
	 */
	DictionaryEntry entry = new DictionaryEntry();
	/**
	 * Receives the chosen sentence. It is also used by FavoriteFagment, whose adapter is given the
	 * same listener type.
	 */
	OnJumpTo onJumpTo;
	DictionaryAdaper adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void setData(DictionaryEntry entry) {
		this.entry = entry;
	}

	public void setOnJumpTo(OnJumpTo onJumpTo) {
		this.onJumpTo = onJumpTo;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dic_detail_fragment, null);

		TextView txtSource = (TextView) v.findViewById(R.id.txtSource);
		TextView txtTarget = (TextView) v.findViewById(R.id.txtTarget);
		TextView txtPronounce = (TextView) v.findViewById(R.id.txtPronounce);

		txtSource.setText(entry.getText_src());
		txtTarget.setText(entry.getText_tar());
		txtPronounce.setText(entry.getText_pro());

		View btnSearchSentence = v.findViewById(R.id.btnSearchSentence);
		btnSearchSentence.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The search key is the target-language text with surrounding spaces removed.
				Vector<Sentence> sentences = UserService.searchSentences(getActivity(), entry.getText_tar().trim());
				if (sentences == null || sentences.size() == 0) {
					ToastUtil.showMessage(R.string.word_search_not_found, getActivity());
				} else {
					// When no listener is set, a non-empty result is dropped without any feedback.
					if (onJumpTo != null) {
						if (sentences.size() == 1) {
							onJumpTo.onJumpTo(sentences.get(0));
						} else {
							showSearchSentenceResult(sentences);
						}
					}
				}
			}
		});

		View btnSound = v.findViewById(R.id.btnSound);
		btnSound.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The asset path comes from the entry's sound name. For example, sound "abc" gives
				// "sounds/word/abc.mp3" under the app's assets.
				String url = "sounds/word/" + entry.getSound() + ".mp3";
				play(url);
			}
		});
		return v;
	}

	private void showSearchSentenceResult(final Vector<Sentence> sentences) {
		AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
		builderSingle.setTitle(R.string.dic_search_title);
		// Rows are added in the same order as the sentences vector, so a row's position is also
		// that sentence's index.
		final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.select_dialog_item);

		for (Sentence sentence : sentences) {
			arrayAdapter.add(sentence.getText_src());
		}

		builderSingle.setNegativeButton(R.string.btnCancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// which is the tapped row's position, and it maps directly to the sentence because
				// of the matching fill order above.
				onJumpTo.onJumpTo(sentences.get(which));
			}
		});
		builderSingle.show();
	}

	/**
	 * Stops and releases any previous player first, so only one sound plays at a time. Any failure
	 * while opening the asset or preparing it is swallowed, so a missing file simply plays
	 * nothing.
	 */
	public void play(String path) {
		try {
			if (mediaPlayer != null && mediaPlayer.isPlaying())
				mediaPlayer.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (mediaPlayer != null)
				mediaPlayer.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					try {
						// The finished player releases itself, but the field still points to it.
						// That is why the stop and release calls in play and onDestroy sit inside
						// try blocks.
						mp.release();
					} catch (Exception e) {
					}
				}
			});
			AssetFileDescriptor descriptor = getActivity().getAssets().openFd(path);
			// The asset is addressed by offset and length inside the APK's file, not as a
			// standalone file.
			mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(),
					descriptor.getLength());
			descriptor.close();
			mediaPlayer.prepare();
			mediaPlayer.setVolume(1, 1);
			mediaPlayer.setLooping(false);
			mediaPlayer.start();
		} catch (Exception e) {
		}
	}

	MediaPlayer mediaPlayer;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Frees the last player when the fragment goes away.
		try {
			if (mediaPlayer != null)
				mediaPlayer.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public interface OnJumpTo {
		public void onJumpTo(Sentence sentence);
	}
}
