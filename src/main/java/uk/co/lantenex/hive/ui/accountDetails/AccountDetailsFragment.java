/*
 * Shows a read-only account screen whose content is pushed in by a presenter. The presenter is
 * injected in onAttach and is attached only between onResume and onPause. It fills views bound in
 * onViewCreated with the user details, the app version, the subscriptions and a region-specific
 * support line. Each list update clears its table before adding one inflated text row per item, so
 * a repeat push replaces the rows instead of appending to them. The support line picks its text by
 * checking the region in a fixed order, and falls back to a phone-number message that is hidden
 * when no number is configured.
 */
package uk.co.lantenex.hive.ui.accountDetails;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.model.region.Region;
import uk.co.lantenex.hive.api.beekeeper.clients.user.attribute.get.model.SubscriptionType;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.di.modules.ActivityModule;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.ui.base.BaseFragment2;
import uk.co.lantenex.hive.ui.base.BasePresenter;
import uk.co.lantenex.hive.utils.FeatureFlags;
import uk.co.lantenex.hive.utils.ViewUtils;

public class AccountDetailsFragment extends BaseFragment2 implements AccountDetailsPresenter.AccountDetailsView {

    public static final String TAG = "uk.co.lantenex.hive.ui.accountDetails.AccountDetailsFragment";

    /**
     * Set by the injection in onAttach, so it is null until onAttach has run.
     */
    @Inject
    AccountDetailsPresenter presenter;

    /**
     * Wraps the subscriptions table so the whole section can be hidden when there are no
     * subscriptions.
     */
    @BindView(R.id.subscriptions_container)
    LinearLayout subscriptionContainer;
    @BindView(R.id.subscriptions_table)
    LinearLayout subscriptionLayout;
    @BindView(R.id.user_details_table)
    LinearLayout userDetailsLayout;
    @BindView(R.id.hiveTextVersion)
    TextView versionNameView;
    @BindView(R.id.subText)
    TextView subText;

    @Override
    protected BasePresenter createPresenter() {
        return providePresenter();
    }

    /**
     * @return contract presenter
     */
    protected AccountDetailsPresenter providePresenter() {
        return null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Extends the host context's component with activity and fragment modules, then injects
        // the fields. It runs after super.onAttach so that getActivity is already set, and before
        // onResume dereferences the presenter.
        Injector2.get(this.getHostContext()).plus(new ActivityModule(this.getActivity())).plus(new FragmentModule(this)).inject(this);
    }

    @Override
    public void onViewCreated(View view) {
        // Binding must happen before onResume attaches the presenter, because every show method
        // writes to these fields.
        ButterKnife.bind(this, view);
        setToolbarTitle(R.string.account_details);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairing attach here with detach in onPause means the presenter only reaches the views
        // while the fragment is resumed, and each resume attaches it again.
        this.presenter.attach(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        this.presenter.detach();
    }

    @Override
    public String getScreenName() {
        return "UserProfile";
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_account_details;
    }

    /**
     * Each call inflates a new row and appends it, so rows appear in call order.
     */
    private void addRow(LinearLayout parent, String text) {
        TextView childView = createRowView();
        childView.setText(text);
        parent.addView(childView);
    }

    private TextView createRowView() {
        // Inflated with no parent, so addView later gives the row default LinearLayout params. The
        // layout's root must be a TextView or the cast fails.
        return (TextView) View.inflate(this.getHostContext(), R.layout.user_profile_table_item, null);
    }

    @Override
    public void showUserDetails(List<String> items) {
        // Clearing first means pushing ["a", "b"] twice leaves two rows, not four.
        this.userDetailsLayout.removeAllViews();
        for (String item : items) {
            addRow(this.userDetailsLayout, item);
        }
    }

    @Override
    public void showAppVersion(String version) {
        this.versionNameView.setText(getString(R.string.account_details_app_version_format, version));
    }

    @Override
    public void showSubText(Region supportContactDetails) {
        bindAmendsText(this.subText, supportContactDetails);
    }

    @Override
    public void showSubscriptions(List<SubscriptionType> subTypes) {
        // An empty list hides the whole container. The table is still cleared, so no old rows
        // reappear if the container becomes visible later.
        this.subscriptionContainer.setVisibility(subTypes.isEmpty() ? View.GONE : View.VISIBLE);
        this.subscriptionLayout.removeAllViews();
        for (SubscriptionType sub : subTypes) {
            // Only four subscription types map to rows, and any other value falls to default and
            // adds nothing. For example, [HOME_CARE, another type] gives one row with the
            // container visible.
            switch (sub) {
                case HIVE_LIVE:
                    addRow(this.subscriptionLayout, getString(R.string.account_details_subscriptions_hive_live));
                    break;
                case HOME_CARE:
                    addRow(this.subscriptionLayout, getString(R.string.account_details_subscriptions_home_care));
                    break;
                case LEAK_ALERT_PLAN:
                    addRow(this.subscriptionLayout, getString(R.string.account_details_subscriptions_leak_alert_plan));
                    break;
                case CAMERA_SUBSCRIPTION:
                    addRow(this.subscriptionLayout, getString(R.string.account_details_subscriptions_hive_view));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Branch order sets the priority: Italy, France, the global FIGS flag, North America, then the
     * phone fallback. An Italian region therefore keeps its own text even when the flag is on.
     */
    public void bindAmendsText(TextView target, Region supportContactDetails) {
        Resources res = target.getResources();
        // Made visible first because the fallback branch may have hidden this view on an earlier
        // call.
        target.setVisibility(View.VISIBLE);
        if (supportContactDetails.isItaly()) {
            ViewUtils.setText(R.string.account_details_amends_it, target);
            // Linkify works on the text already set, so it must follow setText. The movement
            // method is what makes the created links respond to taps.
            Linkify.addLinks(target, Linkify.EMAIL_ADDRESSES);
            target.setMovementMethod(LinkMovementMethod.getInstance());
        } else if (supportContactDetails.isFrance()) {
            target.setText(R.string.account_details_amends_fr);
        } else if (FeatureFlags.isFigsMarket()) {
            // The support email string is inserted into the format string's placeholder.
            target.setText(res.getString(R.string.account_details_amends_figs, res.getString(R.string.support_hive_email)));
        } else if (supportContactDetails.isNorthAmerica()) {
            ViewUtils.setText(R.string.account_details_amends_na, target);
        } else {
            String supportTelephoneNumber = res.getString(R.string.account_support_number);
            // An empty support-number resource hides the line entirely instead of showing a
            // message with a blank number.
            if (TextUtils.isEmpty(supportTelephoneNumber)) {
                target.setVisibility(View.GONE);
            } else {
                target.setText(res.getString(R.string.account_details_amends, supportTelephoneNumber));
            }
        }
    }
}
