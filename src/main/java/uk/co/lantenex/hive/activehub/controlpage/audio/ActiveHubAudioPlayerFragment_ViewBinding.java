/*
 * Looks up each bound view of ActiveHubAudioPlayerFragment by id in the inflated root and assigns
 * it to the matching field, then clears those fields on unbind. The constructor must run against
 * the root view before any field is used. findRequiredViewAsType throws rather than returning null
 * when a view is missing or has the wrong type, and the quoted field name identifies it in that
 * error.
 */
package uk.co.lantenex.hive.activehub.controlpage.audio;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class ActiveHubAudioPlayerFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are bound; null once unbind has run.
   */
  private ActiveHubAudioPlayerFragment target;

  public ActiveHubAudioPlayerFragment_ViewBinding(ActiveHubAudioPlayerFragment target,
      View source) {
    this.target = target;

    target.mPlayButton = Utils.findRequiredViewAsType(source, R.id.play_button, "field 'mPlayButton'", ImageView.class);
    target.mNextButton = Utils.findRequiredViewAsType(source, R.id.next_media_image, "field 'mNextButton'", ImageView.class);
    target.mPreviousButton = Utils.findRequiredViewAsType(source, R.id.previous_media_image, "field 'mPreviousButton'", ImageView.class);
    target.mBufferingSeekBar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'mBufferingSeekBar'", SeekBar.class);
    target.mSongLengthTextView = Utils.findRequiredViewAsType(source, R.id.song_length_textview, "field 'mSongLengthTextView'", TextView.class);
    target.mSongTitleTextView = Utils.findRequiredViewAsType(source, R.id.song_title_textview, "field 'mSongTitleTextView'", TextView.class);
    target.mCloseButton = Utils.findRequiredViewAsType(source, R.id.close_button, "field 'mCloseButton'", ImageView.class);
  }

  @Override
  public void unbind() {
    ActiveHubAudioPlayerFragment target = this.target;
    // A second unbind throws, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the old view hierarchy be released while the fragment
    // instance itself stays alive.
    target.mPlayButton = null;
    target.mNextButton = null;
    target.mPreviousButton = null;
    target.mBufferingSeekBar = null;
    target.mSongLengthTextView = null;
    target.mSongTitleTextView = null;
    target.mCloseButton = null;
  }
}
