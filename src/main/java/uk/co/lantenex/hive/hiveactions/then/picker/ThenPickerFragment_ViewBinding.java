/*
 * Connects ThenPickerFragment to its layout for ButterKnife. The constructor finds four views by
 * id and assigns them to the fragment's fields. unbind clears them and may be called only once.
 */
package uk.co.lantenex.hive.hiveactions.then.picker;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class ThenPickerFragment_ViewBinding implements Unbinder {
   private ThenPickerFragment target;

   public ThenPickerFragment_ViewBinding(ThenPickerFragment target, View source) {
      // The target is kept for unbind. A missing id or a wrong view type makes the lookup throw,
      // and the error names the quoted field.
      this.target = target;

      target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'",
         TextView.class);
      target.mDoneButton = Utils.findRequiredViewAsType(source, R.id.title_bar_right_button, "field 'mDoneButton'",
         TextView.class);
      target.mCancelButton = Utils.findRequiredViewAsType(source, R.id.title_bar_left_button, "field 'mCancelButton'",
         TextView.class);
      target.mThensRecyclerView = Utils.findRequiredViewAsType(source, R.id.thens_recycler_view, "field 'mThensRecyclerView'",
         RecyclerView.class);
   }

   @Override
   public void unbind() {
      ThenPickerFragment target = this.target;
      // A repeated unbind throws because the target was already set to null. The fields are
      // cleared only on the first call.
      if (target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      }
      this.target = null;

      target.mTitleBar = null;
      target.mDoneButton = null;
      target.mCancelButton = null;
      target.mThensRecyclerView = null;
   }
}
