package uk.co.lantenex.hive.installdevices.partnerdevice;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import uk.co.lantenex.hive.R;

/**
 * The partner device is set up already: its lights show with the user's devices; more lights are added in the
 * partner's own app.
 */
public class NextStepFragment extends Fragment {

    /**
     * Takes no arguments; the screen shows the same content for any partner.
     */
    public static NextStepFragment newInstance() {
        return new NextStepFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_partner_next_step, container, false);
        // Done leaves by the back stack, returning to the screen this one was opened from.
        view.findViewById(R.id.done_button).setOnClickListener(v -> getActivity().onBackPressed());
        return view;
    }
}
