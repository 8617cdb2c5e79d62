/*
 * Message panel with a title and a line of sub-text. Every constructor inflates the message layout
 * into this view. onFinishInflate then binds the two text views through ButterKnife, which uses
 * SimpleMessageView_ViewBinding, and setText fills them in.
 */
package uk.co.lantenex.hive.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.assistedliving.AssistedLivingResources;

public class SimpleMessageView extends RelativeLayout {

    @BindView(R.layout.chat_minimized_post_session)
    protected TextView mSubText;
    @BindView(R.layout.chat_minimized_queued)
    protected TextView mTitle;

    public SimpleMessageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateLayout(context);
    }

    public SimpleMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public SimpleMessageView(Context context) {
        super(context);
        inflateLayout(context);
    }

    public SimpleMessageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater)
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(AssistedLivingResources.LayoutIds.view_simply_message, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);

        // Placeholder text so the layout editor preview shows both lines filled in.
        if (isInEditMode()) {
            mTitle.setText("Hello");
            mSubText.setText("World");
        }
    }

    /**
     * Both arguments are string resource ids. mTitle and mSubText stay null until onFinishInflate
     * has bound them.
     */
    public void setText(int title, int content) {
        mTitle.setText(title);
        mSubText.setText(content);
    }

    /**
     * The title is a string resource id, while the content is literal text.
     */
    public void setText(int title, String content) {
        mTitle.setText(title);
        mSubText.setText(content);
    }
}
