/*
 * Presents the group introduction screen with a call-to-action and a cancel button. launch starts
 * it from any context. onCreate sets the layout before ButterKnife binds, because binding searches
 * the content set there. Cancel simply closes the screen. The action opens group details and then
 * finishes, so pressing back from details skips this tour.
 */
package uk.co.lantenex.hive.devicesgrouping.featuretour;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.devicesgrouping.details.DeviceGroupDetailsActivity;

public class GroupFeatureTourActivity extends android.support.v7.app.AppCompatActivity {

    @BindView(R.id.group_intro_cta)
    Button mActionButton;

    @BindView(R.id.group_intro_cancel)
    Button mCancelButton;

    @BindView(R.id.group_intro_message)
    TextView mMessage;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, GroupFeatureTourActivity.class));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_introduction);
        ButterKnife.bind(this);

        mCancelButton.setOnClickListener(view -> finish());
        mActionButton.setOnClickListener(view -> openDeviceGroupDetails());
    }

    private void openDeviceGroupDetails() {
        startActivity(DeviceGroupDetailsActivity.createIntent(this));
        // Finishing after starting details removes this screen from the back stack.
        finish();
    }

}
