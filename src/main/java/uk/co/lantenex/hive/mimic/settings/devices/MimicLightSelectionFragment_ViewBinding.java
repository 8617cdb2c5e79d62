/*
 * Connects a MimicLightSelectionFragment to its inflated layout. The constructor finds the list
 * and the next button, stores them in the fragment's fields, and wires both toolbar buttons'
 * clicks to the fragment's handlers. unbind undoes all of this. The two View fields keep the
 * buttons so their listeners can be removed later.
 */
package uk.co.lantenex.hive.mimic.settings.devices;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class MimicLightSelectionFragment_ViewBinding implements Unbinder {
  private MimicLightSelectionFragment target;

  private View viewNextButton;

  private View viewBackButton;

  public MimicLightSelectionFragment_ViewBinding(final MimicLightSelectionFragment target,
      View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is absent from the layout; the quoted text names the
    // field in that error.
    target.mList = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.hive_toolbar_button_next, "field 'mNextSaveButton' and method 'onNextClicked'");
    target.mNextSaveButton = Utils.castView(view, R.id.hive_toolbar_button_next, "field 'mNextSaveButton'", TextView.class);
    viewNextButton = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // does not call onNextClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextClicked();
      }
    });
    // The back button is not stored on the fragment; only its click handler is wired.
    view = Utils.findRequiredView(source, R.id.hive_toolbar_button_back, "method 'onBackClicked'");
    viewBackButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MimicLightSelectionFragment target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
    target.mNextSaveButton = null;

    viewNextButton.setOnClickListener(null);
    viewNextButton = null;
    viewBackButton.setOnClickListener(null);
    viewBackButton = null;
  }
}
