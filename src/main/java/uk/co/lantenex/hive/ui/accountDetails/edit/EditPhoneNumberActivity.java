/*
 * Provides the phone-number counterpart of the mobile editor, driven by an injected
 * EditPhoneNumberPresenter to which the activity serves as view. The number it was opened with
 * comes from the intent on a first launch and from the saved bundle after recreation, and it is
 * passed to attachView in every onStart. Typing forwards each new text to onInputChanged. The
 * presenter answers by toggling Save, filling the field or switching the ViewSwitcher. Save closes
 * the keyboard and sends the field's text to presenter.save, while home finishes the screen.
 */
package uk.co.lantenex.hive.ui.accountDetails.edit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ViewSwitcher;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.camera.common.widget.SimpleTextWatcher;
import uk.co.lantenex.hive.injection.Injector;
import uk.co.lantenex.hive.di.modules.ActivityModule;

public class EditPhoneNumberActivity extends AppCompatActivity implements EditPhoneNumberPresenter.View {

    private static final String KEY_PHONE_NUMBER = "key.phone.number";

    /**
     * Left package-private so EditPhoneNumberActivity_ViewBinding can write to them; they stay
     * null until ButterKnife.bind runs.
     */
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.view_switcher)
    ViewSwitcher mViewSwitcher;

    @BindView(R.id.phone_edit_input)
    TextInputEditText mPhoneNumberEditText;

    @BindView(R.id.btn_clear_text)
    View mClearText;

    @Inject
    EditPhoneNumberPresenter presenter;

    /**
     * Source of truth for the Save item's enabled state across menu rebuilds; it starts false.
     */
    private boolean saveEnabled;
    /**
     * The original number, kept apart from the edited text so it can be restored after recreation
     * and re-sent to the presenter.
     */
    private String phoneNumber;

    /**
     * The phone number travels as a String extra under KEY_PHONE_NUMBER.
     */
    public static Intent createIntent(Context context, String phoneNumber) {
        Intent intent = new Intent(context, EditPhoneNumberActivity.class);
        intent.putExtra(KEY_PHONE_NUMBER, phoneNumber);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_phone_number);
        // Runs before the text watcher is added, so presenter is never null when onInputChanged is
        // called.
        Injector.get((Context) this)
            .plus(new ActivityModule(this))
                .inject(this);
        ButterKnife.bind(this);

        restoreNumber(savedInstanceState);
        // Relies on mToolbar, which exists only after binding.
        setupToolbar();

        // clear() on the Editable triggers afterTextChanged, so clearing is reported to the
        // presenter as an empty input.
        mClearText.setOnClickListener(view -> mPhoneNumberEditText.getText().clear());
        mPhoneNumberEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                presenter.onInputChanged(editable.toString());
            }
        });
    }

    private void restoreNumber(Bundle savedInstanceState) {
        // A null bundle means the screen was not recreated, so the extras are read; otherwise the
        // serialized copy from onSaveInstanceState is used.
        if (savedInstanceState == null) {
            phoneNumber = getIntent().getExtras().getString(KEY_PHONE_NUMBER);
        } else {
            phoneNumber = (String) savedInstanceState.getSerializable(KEY_PHONE_NUMBER);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_PHONE_NUMBER, phoneNumber);
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_discard);
        actionBar.setTitle(R.string.ad_edit_landline);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart/onStop bracket the presenter's attachment, so the presenter only calls back
        // while the screen is visible.
        presenter.attachView(this, phoneNumber);
    }

    @Override
    protected void onStop() {
        presenter.detachView();
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_save_button, menu);

        MenuItem item = menu.findItem(R.id.action_save);
        // Because invalidateOptionsMenu rebuilds the menu from scratch, the saved flag is applied
        // on each inflate.
        item.setEnabled(saveEnabled);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_save) {
            save();
            return true;
        } else if (itemId == android.R.id.home) {
            // Home shows the discard icon, so it leaves without saving.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void save() {
        hideKeyboard();
        presenter.save(mPhoneNumberEditText.getText().toString());
    }

    @Override
    public void setSaveEnabled(boolean enabled) {
        saveEnabled = enabled;
        // Forces the menu to be rebuilt so the new flag takes effect.
        invalidateOptionsMenu();
    }

    @Override
    public void showNextView() {
        // Shows the switcher's second child, at index 1.
        mViewSwitcher.setDisplayedChild(1);
    }

    @Override
    public void showNumber(String number) {
        mPhoneNumberEditText.setText(number);
        // Moves the cursor to the end of the text, for example index 7 for a 7-character number;
        // number must be non-null.
        mPhoneNumberEditText.setSelection(number.length());
        setAdjustPan();
    }

    // Keeps the soft keyboard shown.
    private void setAdjustPan() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    private void hideKeyboard() {
        View currentFocus = getCurrentFocus();
        // Skips hiding when nothing has focus, since there is no window token to use.
        if (currentFocus != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }
}
