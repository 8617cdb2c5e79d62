/*
 * Holds the header row of the list and fills its counter text from a count.
 */
package uk.co.lantenex.hive.discovery.myactions;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import uk.co.lantenex.hive.R;

public class MyActionsHeaderViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.counter_text)
    TextView mCounterView;

    public MyActionsHeaderViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public void bindCount(int counterValue) {
        // The count goes in as a string, so the format's placeholder takes text; for example, 3 is
        // inserted as "3".
        String text = itemView.getResources()
                .getString(R.string.my_actions_header_format, String.valueOf(counterValue));
        mCounterView.setText(text);
    }

}
