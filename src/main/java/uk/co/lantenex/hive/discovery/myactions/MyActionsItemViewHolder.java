package uk.co.lantenex.hive.discovery.myactions;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.hiveactions.personalise.MyActionItemModel;

/**
 * This ViewHolder will be responsible for rendering an item in the My Actions recycler view.
 * Which will contain:
 * - WHEN: visual representation of the source device.
 * - WHILE: visual representation of a status. Optional.
 * - THEN: visual representation of the target device. If more than one then show a counter.
 * - label: A text describing the action.
 * - status: The current status of the action.
 * - arrow: arrow pointing to the right.
 * - line: to indicate separation between WHEN and WHILE.
 * - line: to indicate separation between WHILE and THEN.
 */

public class MyActionsItemViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.my_action_when_image)
    ImageView mWhenImage;
    @BindView(R.id.my_action_while_image)
    ImageView mWhileImage;
    @BindView(R.id.my_action_then_image)
    ImageView mThenImage;
    @BindView(R.id.my_action_while_line)
    View mWhileLine;
    @BindView(R.id.my_action_when_line)
    View mWhenLine;
    @BindView(R.id.my_action_description)
    TextView mActionName;
    @BindView(R.id.my_action_then_counter)
    TextView mThenCounter;
    @BindView(R.id.my_action_subscription_status)
    TextView mActionStatus;
    @BindView(R.id.my_action_right_icon)
    ImageView mRightArrow;

    public MyActionsItemViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    /**
     * Every visual state is set on each call because recycled holders carry over the state of the
     * previous item.
     */
    public void bind(MyActionItemModel action, final MyActionsListener<Integer> listener) {
        setWhenIcon(action.getWhenIcon());
        setWhileIcon(action.getWhileIcon());
        setThenIcon(action.getThenIcon());
        setThenCount(action.getThenCount());

        mActionName.setText(action.getName());
        mActionStatus.setText(action.getStatusText());
        mActionStatus.setTextColor(ContextCompat.getColor(itemView.getContext(), action.getStatusColor()));
        setControlsEnabled(action.isEnabled());

        // Only subscribe to the listener event on the item view.
        itemView.setOnClickListener(v -> listener.onItemSelected(getAdapterPosition()));

        // INVISIBLE keeps the line's space, so row layout does not shift when it is hidden.
        if (action.isWhenLineHidden()) {
            mWhenLine.setVisibility(View.INVISIBLE);
        } else {
            mWhenLine.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Only the icons, lines and counter are dimmed; the name, status and arrow keep their look.
     */
    private void setControlsEnabled(boolean isEnabled) {

        mWhenImage.setEnabled(isEnabled);
        mWhileImage.setEnabled(isEnabled);
        mThenImage.setEnabled(isEnabled);
        mWhileLine.setEnabled(isEnabled);
        mWhenLine.setEnabled(isEnabled);
        mThenCounter.setEnabled(isEnabled);
    }


    private void setWhenIcon(int iconId) {
        mWhenImage.setImageResource(iconId);
    }

    /**
     * An icon id of -1 means there is no WHILE condition. The WHILE line is hidden along with the
     * icon.
     */
    private void setWhileIcon(int iconId) {
        if (iconId == -1) {
            mWhileImage.setVisibility(View.GONE);
            mWhileLine.setVisibility(View.GONE);
        } else {
            mWhileImage.setVisibility(View.VISIBLE);
            mWhileLine.setVisibility(View.VISIBLE);
            mWhileImage.setImageResource(iconId);
        }

    }

    /**
     * An icon id of -1 hides the THEN image.
     */
    private void setThenIcon(int iconId) {
        if (iconId == -1) {
            mThenImage.setVisibility(View.GONE);
        } else {
            mThenImage.setVisibility(View.VISIBLE);
            mThenImage.setImageResource(iconId);
        }
    }

    /**
     * A counter appears only for two or more targets; 0 or 1 hides it. For example, 3 shows "3".
     */
    private void setThenCount(int count) {
        if (count > 1) {
            mThenCounter.setVisibility(View.VISIBLE);
            mThenCounter.setText(String.valueOf(count));
        } else {
            mThenCounter.setVisibility(View.GONE);
        }
    }
}
