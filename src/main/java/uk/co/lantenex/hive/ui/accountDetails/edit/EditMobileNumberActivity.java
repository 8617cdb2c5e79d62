/*
 * Lets the user edit a mobile number on a screen run by an injected EditMobileNumberPresenter,
 * while the activity only displays things and forwards input. The starting number is read from the
 * launch intent, or from saved state after recreation, and is given to the presenter each time the
 * activity starts. The presenter is detached again on stop. Each edit in the text field goes to
 * the presenter, which calls back through setSaveEnabled, showNumber and showNextView. Tapping
 * Save hides the keyboard and passes the field's current text to presenter.save.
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

public class EditMobileNumberActivity extends AppCompatActivity implements EditMobileNumberPresenter.View {

    private static final String KEY_MOBILE_NUMBER = "key.mobile.number";

    /**
     * Bound fields are package-private because EditMobileNumberActivity_ViewBinding assigns them
     * directly, so ButterKnife.bind must run before any of them is read.
     */
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.view_switcher)
    ViewSwitcher mViewSwitcher;

    @BindView(R.id.mobile_edit_input)
    TextInputEditText mMobileNumberEditText;

    @BindView(R.id.btn_clear_text)
    View mClearText;

    @Inject
    EditMobileNumberPresenter presenter;

    /**
     * Flag read every time the options menu is built; it is false until the presenter calls
     * setSaveEnabled.
     */
    private boolean saveEnabled;
    /**
     * The number the screen was opened with, not the live text; it survives recreation and is
     * handed to the presenter on every onStart.
     */
    private String mobileNumber;

    /**
     * Puts the number in as a String extra, which restoreNumber reads on a fresh launch.
     */
    public static Intent createIntent(Context context, String mobileNumber) {
        Intent intent = new Intent(context, EditMobileNumberActivity.class);
        intent.putExtra(KEY_MOBILE_NUMBER, mobileNumber);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_mobile_number);
        // Injection comes before the listeners below, so presenter is set by the time any text
        // change reaches it.
        Injector.get((Context) this)
            .plus(new ActivityModule(this))
                .inject(this);
        ButterKnife.bind(this);

        restoreNumber(savedInstanceState);
        // setupToolbar uses the bound toolbar, so it has to follow ButterKnife.bind.
        setupToolbar();

        // Clearing the Editable also fires the watcher below, so the presenter receives an empty
        // string like any other input change.
        mClearText.setOnClickListener(view -> mMobileNumberEditText.getText().clear());
        mMobileNumberEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                presenter.onInputChanged(editable.toString());
            }
        });
    }

    private void restoreNumber(Bundle savedInstanceState) {
        // A null bundle means a first launch, so the value comes from the intent; otherwise the
        // value written in onSaveInstanceState is used.
        if (savedInstanceState == null) {
            mobileNumber = getIntent().getExtras().getString(KEY_MOBILE_NUMBER);
        } else {
            mobileNumber = (String) savedInstanceState.getSerializable(KEY_MOBILE_NUMBER);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_MOBILE_NUMBER, mobileNumber);
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_discard);
        actionBar.setTitle(R.string.ad_edit_mobile);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Pairing attach with onStart and detach with onStop ties the presenter to the visible
        // lifetime, and it receives the original number again on each return to the foreground.
        presenter.attachView(this, mobileNumber);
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
        // The menu is inflated again after each invalidateOptionsMenu, so the item's enabled state
        // is taken from the saveEnabled field.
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
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void save() {
        hideKeyboard();
        presenter.save(mMobileNumberEditText.getText().toString());
    }

    @Override
    public void setSaveEnabled(boolean enabled) {
        saveEnabled = enabled;
        // Makes onCreateOptionsMenu run again so the Save item picks up the new flag.
        invalidateOptionsMenu();
    }

    @Override
    public void showNextView() {
        // Index 1 is the switcher's second child; the first child is the one shown at start.
        mViewSwitcher.setDisplayedChild(1);
    }

    @Override
    public void showNumber(String number) {
        mMobileNumberEditText.setText(number);
        // Places the cursor after the last character; for example, an 11-character number puts it
        // at index 11. The number cannot be null because its length is read.
        mMobileNumberEditText.setSelection(number.length());
        setAdjustPan();
    }

    // Keeps the soft keyboard shown.
    private void setAdjustPan() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    private void hideKeyboard() {
        View currentFocus = getCurrentFocus();
        // With no focused view there is no window token to pass, so the keyboard is left alone.
        if (currentFocus != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }
}
