/*
 * Hosts the template list. start and createIntent put the filter's enum name into the intent under
 * the fragment's argument key, and onCreate reads it back with valueOf to add a
 * DiscoverTemplateListFragment on first creation only. The activity is the fragment's TitleHost:
 * it sets the toolbar title and announces it to accessibility services. Results from child screens
 * are passed on to whoever started this activity, and it closes when an action was created or
 * edited.
 */
package uk.co.lantenex.hive.discovery.template.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.utils.logging.Logger;
import uk.co.lantenex.hive.discovery.TitleHost;
import uk.co.lantenex.hive.discovery.overview.AddDeviceType;
import uk.co.lantenex.hive.ui.base.BaseActivity2;

public class DiscoverTemplateListActivity extends BaseActivity2 implements TitleHost {

    private static final String TAG = DiscoverTemplateListActivity.class.getSimpleName();

    @BindView(R.id.hive_toolbar_text_view_title) public TextView mTitleView;

    public static void start(Context context, AddDeviceType templateType) {
        context.startActivity(createIntent(context, templateType));
    }

    public static Intent createIntent(Context context, AddDeviceType templateType) {
        final Intent intent = new Intent(context, DiscoverTemplateListActivity.class);
        // Stored with name() so that onCreate can rebuild the enum with valueOf; the fragment
        // reads its own arguments under the same key.
        intent.putExtra(DiscoverTemplateListFragment.ARG_TEMPLATE_FILTER, templateType.name());
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_discover_overview);
        ButterKnife.bind(this);

        // On recreation the fragment manager restores the existing fragment, so adding another one
        // here would stack a duplicate.
        if (savedInstance == null) {
            final AddDeviceType templateType =
                    AddDeviceType.valueOf(getIntent().getStringExtra(DiscoverTemplateListFragment.ARG_TEMPLATE_FILTER));
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.hive_fragment_container, DiscoverTemplateListFragment.newInstance(templateType))
                    .commit();
        }
    }

    @OnClick(R.id.hive_toolbar_button_back)
    public void onUpClick() {
        onBackPressed();
    }

    @Override
    public void showTitle(int titleRes) {
        mTitleView.setText(titleRes);
        // The focus event makes screen readers speak the new title.
        mTitleView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }

    @Override
    public void showTitle(String title) {
        mTitleView.setText(title);
        mTitleView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log(TAG, String.format("Request code %d, resultCode %d", requestCode, resultCode));
        // Only an OK result for one of the two request codes in isHiveActionRequest finishes this
        // screen. For example, requestCode 3232 with RESULT_OK finishes it, while RESULT_CANCELED
        // for the same code only records the result code and the screen stays open.
        if (resultCode == RESULT_OK && isHiveActionRequest(requestCode)) {
            // Pass the created or edited action id back to the caller
            final Intent result = new Intent();
            result.putExtra("arg.created.edited.hive.action.id",
                    data.getStringExtra("arg.hiveactions.hive.action.id"));
            setResult(resultCode, result);
            finish();
        } else {
            setResult(resultCode);
        }
    }

    private boolean isHiveActionRequest(int requestCode) {
        return requestCode == 3233 || requestCode == 3232;
    }
}
