/*
 * Provides the content view for a transient bottom bar. Its message TextView is bound after
 * inflation so links in the message respond to taps.
 */
package uk.co.lantenex.hive.ui.widgets.snackbar;

import android.content.Context;
import android.support.design.widget.BaseTransientBottomBar;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import uk.co.lantenex.hive.R;

/**
 * Snack bar content layout holding a message view whose links can be clicked.
 */
public class HiveSnackbarLayout extends LinearLayout implements BaseTransientBottomBar.ContentViewCallback {

    @BindView(R.id.message_view)
    TextView mMessageView;

    public HiveSnackbarLayout(final Context context) {
        this(context, null);
    }

    public HiveSnackbarLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Both animation callbacks are empty, so the content view adds no animation of its own.
     */
    @Override
    public void animateContentIn(final int i, final int i1) {
    }

    @Override
    public void animateContentOut(final int i, final int i1) {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding must happen after inflation, since mMessageView is null until the child views
        // exist.
        ButterKnife.bind(this);
        // LinkMovementMethod makes links in the message text respond to taps.
        mMessageView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * @return The actual message View.
     */
    public TextView getMessageView() {
        return mMessageView;
    }
}
