/*
 * Connects SaveActionDialogFragment's annotated fields and handlers to the views in its inflated
 * layout, and undoes that in unbind. The constructor looks up each view by id, writes it into the
 * fragment's fields, and installs a text watcher and two click listeners that call back into the
 * fragment. References to those views are kept here so unbind can remove the listeners it added.
 */
package uk.co.lantenex.hive.hiveactions.dialog;

import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class SaveActionDialogFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind clears it first, so a second call throws.
   */
  private SaveActionDialogFragment target;

  private View editNameView;
  private TextWatcher editNameTextWatcher;
  private View saveButtonView;
  private View cancelButtonView;

  public SaveActionDialogFragment_ViewBinding(final SaveActionDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.text_message, "field 'mMessage'", TextView.class);
    // The description string names the field and method in the error raised when the view is
    // missing.
    view = Utils.findRequiredView(source, R.id.edit_name, "field 'mEditName' and method 'afterEditNameChanged'");
    target.mEditName = Utils.castView(view, R.id.edit_name, "field 'mEditName'", EditText.class);
    editNameView = view;
    // Only afterTextChanged forwards, and the other two callbacks are empty, so the fragment sees
    // each finished edit once.
    editNameTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterEditNameChanged(s);
      }
    };
    ((TextView) view).addTextChangedListener(editNameTextWatcher);
    target.mEditNameLayout = Utils.findRequiredViewAsType(source, R.id.edit_name_layout, "field 'mEditNameLayout'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.button_save, "field 'mButtonSave' and method 'onSaveClick'");
    target.mButtonSave = Utils.castView(view, R.id.button_save, "field 'mButtonSave'", Button.class);
    saveButtonView = view;
    // The debouncing listener ignores clicks that come right after another one, which limits
    // repeated save requests from a fast double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveClick();
      }
    });
    // The cancel button has no field; it is looked up only to attach onCancelClick.
    view = Utils.findRequiredView(source, R.id.button_cancel, "method 'onCancelClick'");
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClick();
      }
    });
  }

  @Override
  public void unbind() {
    SaveActionDialogFragment target = this.target;
    // unbind works once; the fragment calls it from onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextTitle = null;
    target.mMessage = null;
    target.mEditName = null;
    target.mEditNameLayout = null;
    target.mButtonSave = null;

    ((TextView) editNameView).removeTextChangedListener(editNameTextWatcher);
    editNameTextWatcher = null;
    editNameView = null;
    // Clearing the click listeners drops the views' references back to the fragment.
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}
