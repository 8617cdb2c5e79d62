/*
 * Inflates a screen with one button. Tapping it launches the app's launcher activity in a new task
 * and then finishes the hosting activity.
 */
package uk.co.lantenex.hive.ui.widgets;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import uk.co.lantenex.hive.R;

/**
 * Shown by a widget's setup screen while nobody is logged in to the app: says so and offers to open the app.
 */
public class WidgetLoginRequiredFragment extends Fragment {

    public static final String TAG = WidgetLoginRequiredFragment.class.getName();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_widget_login_required, container, false);
        view.findViewById(R.id.widget_login_required_open).setOnClickListener(v -> openApp());
        return view;
    }

    private void openApp() {
        Intent launch = getActivity().getPackageManager().getLaunchIntentForPackage(getActivity().getPackageName());
        // getLaunchIntentForPackage can return null; then nothing starts, but the activity still
        // finishes.
        if (launch != null) {
            startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        // Runs whether or not the launch happened, so the setup screen always closes.
        getActivity().finish();
    }
}
