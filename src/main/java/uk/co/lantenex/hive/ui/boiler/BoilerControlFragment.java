/*
 * Shows the boiler's health as either a grey "all ok" state or an orange fault state whose title
 * carries the fault time. Dependencies are injected in onCreate, views are bound in onCreateView
 * and released in onDestroyView, and the presenter holds this view only between onStart and
 * onStop. The presenter chooses the state by calling showBoilerOk or showFault. The fault time is
 * shown in the account's time zone and uses a 12 or 24 hour clock to match the device setting.
 */
package uk.co.lantenex.hive.ui.boiler;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.widget.ImageViewCompat;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.model.account.AccountSupportInfo;
import uk.co.lantenex.hive.ui.boiler.injection.BoilerModule;

public class BoilerControlFragment extends android.support.v4.app.Fragment
        implements BoilerControlPresenter.BoilerControlView {
    /**
     * Fully qualified class name, usable as a fragment tag.
     */
    public static final String className = BoilerControlFragment.class.getName();

    /**
     * hh gives a 12 hour clock and a adds the marker, so 14:05 on 3 March 2021 prints as "03/03/21
     * at 02:05PM" (marker text follows the default locale, fixed when the field is created).
     */
    private final SimpleDateFormat amPmTimeFormat = new SimpleDateFormat("dd/MM/yy 'at' hh:mma", Locale.getDefault());
    /**
     * HH gives a 24 hour clock, so the same instant prints as "03/03/21 at 14:05".
     */
    private final SimpleDateFormat twentyFourHourFormat =
            new SimpleDateFormat("dd/MM/yy 'at' HH:mm", Locale.getDefault());

    /**
     * Set by ButterKnife in onCreateView and nulled on unbind, so these views are usable only
     * between onCreateView and onDestroyView.
     */
    @BindView(R.id.icon) ImageView statusIcon;
    @BindView(R.id.status_textview) TextView statusTextView;
    @BindView(R.id.title_textview) TextView titleTextView;
    @BindView(R.id.subtitle_textview) TextView subTitleTextView;

    /**
     * Package-private so the injector can assign it during the inject call in onCreate.
     */
    @javax.inject.Inject
    BoilerControlPresenter presenter;

    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so the presenter is set before any later lifecycle
        // callback uses it.
        Injector2.from(getActivity())
                .plus(new FragmentModule(this), new BoilerModule())
                .inject(this);

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null parent means no layout params come from the container and the view is not
        // attached here; the fragment manager attaches it.
        View rootView = inflater.inflate(R.layout.fragment_boiler_control, null);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Unbinding first drops the fragment's references to the destroyed view hierarchy.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Attaching after super.onStart and detaching before super.onStop keeps the presenter's
        // view valid only while the fragment is started.
        presenter.attachView(this);
    }

    @Override
    public void onStop() {
        presenter.detachView();
        super.onStop();
    }

    @Override
    public void showBoilerOk() {
        // The same grey tints both the icon and the status text so they match.
        int greyColor = android.support.v4.content.ContextCompat.getColor(getContext(), R.color.leak_grey_color);
        ImageViewCompat.setImageTintList(statusIcon, ColorStateList.valueOf(greyColor));
        statusTextView.setTextColor(greyColor);
        statusTextView.setText(R.string.boiler_iq_status_all_ok);
        titleTextView.setText(R.string.boiler_iq_status_ok_details_title);
        subTitleTextView.setText(R.string.boiler_iq_status_ok_details_subtitle);
    }

    @Override
    public void showFault(Date date, AccountSupportInfo supportInfo) {
        // The colour is read from R.color.orange and applied to both the icon tint and the status
        // text.
        int yellowColor = android.support.v4.content.ContextCompat.getColor(getContext(), R.color.orange);
        ImageViewCompat.setImageTintList(statusIcon, ColorStateList.valueOf(yellowColor));
        statusTextView.setTextColor(yellowColor);
        statusTextView.setText(R.string.boiler_iq_status_fault);

        String time = formatTime(date, supportInfo);
        // The formatted time fills the format placeholder in the fault title resource.
        String title = getString(R.string.boiler_iq_status_fault_details_title, time);
        titleTextView.setText(title);
        subTitleTextView.setText(R.string.boiler_iq_status_fault_details_subtitle);
    }

    /**
     * Formats a date time
     * Will format to 24 hour or am/pm depending on the phones setting.
     *
     * @param dateTime The date time to be formatted
     * @param account The account containing time zone information.
     * @return The formatted time as a string.
     */
    private String formatTime(Date dateTime, AccountSupportInfo account) {
        // supportInfo and its time zone must be non-null here; an unrecognised id makes
        // TimeZone.getTimeZone fall back to GMT.
        TimeZone timeZone = TimeZone.getTimeZone(account.getTimeZone().getId());

        SimpleDateFormat simpleDateFormat;
        // The device setting is read on each call, so a change takes effect the next time a fault
        // is shown.
        if (DateFormat.is24HourFormat(getContext())) {
            simpleDateFormat = twentyFourHourFormat;
        } else {
            simpleDateFormat = amPmTimeFormat;
        }
        // This changes the zone on a shared formatter field. The zone stays set until the next
        // call sets it again.
        simpleDateFormat.setTimeZone(timeZone);

        return simpleDateFormat.format(dateTime);
    }
}
