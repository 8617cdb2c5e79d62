/*
 * Fills one template row of a list: bind copies a TemplateItem's three optional previews,
 * subscription flag, enabled state and description into six views that ButterKnife finds in the
 * constructor, then sends clicks on the whole row to the supplied listener. Rows are recycled, so
 * every setter writes the image or the visibility in both branches and nothing from an earlier
 * item lingers.
 */
package uk.co.lantenex.hive.discovery.template.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.discovery.template.preview.TemplatePreview;

public class DiscoverTemplateItemViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.discover_template_when_image) ImageView mWhenImage;
    @BindView(R.id.discover_template_while_image) ImageView mWhileImage;
    @BindView(R.id.discover_template_then_image) ImageView mThenImage;
    @BindView(R.id.discover_template_subscription_status) TextView mSubscriptionStatus;
    @BindView(R.id.discover_template_description) TextView mTemplateDescription;
    @BindView(R.id.discover_template_right_icon) ImageView mRightIcon;

    public DiscoverTemplateItemViewHolder(View itemView) {
        super(itemView);
        // Must run before bind, because bind writes to the six annotated fields that this call
        // assigns.
        ButterKnife.bind(this, itemView);
    }

    public void bind(final TemplateItem templateItem, final TemplateListAdapter.OnTemplateClickListener onClick) {
        setWhenImage(templateItem.getWhenPreview());
        setWhileImage(templateItem.getWhilePreview());
        setThenImage(templateItem.getThenPreview());
        setSubscriptionVisible(templateItem.hasSubscriptionStatus());
        updateRightIcon(templateItem.isEnabled());
        mTemplateDescription.setText(templateItem.getDescription());

        // The lambda captures the item passed to this call, so rebinding a recycled holder
        // replaces the listener and a click reports the current item rather than an earlier one.
        this.itemView.setOnClickListener(v -> onClick.onTemplateClick(templateItem));
    }

    private void updateRightIcon(boolean enabled) {
        // Enabled rows show a right arrow, while disabled rows show an info icon and the icon
        // view's enabled state is cleared too.
        mRightIcon.setImageResource(enabled ? R.drawable.ic_arrow_right : R.drawable.ic_info);
        mRightIcon.setEnabled(enabled);
    }

    private void setSubscriptionVisible(boolean visible) {
        mSubscriptionStatus.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Unlike the while and then slots, the when slot stays visible when its preview is absent and
     * shows the ic_question_large drawable in its place.
     */
    private void setWhenImage(com.annimon.stream.Optional<TemplatePreview> preview) {
        if (preview.isPresent()) {
            TemplatePreview templatePreview = preview.get();
            mWhenImage.setImageResource(templatePreview.getIconRes());
        } else {
            mWhenImage.setImageResource(R.drawable.ic_question_large);
        }
    }

    /**
     * An absent preview hides the view with GONE, so it takes no space in the row; the present
     * branch sets VISIBLE again in case a recycled row had hidden it.
     */
    private void setWhileImage(com.annimon.stream.Optional<TemplatePreview> preview) {
        if (preview.isPresent()) {
            mWhileImage.setVisibility(View.VISIBLE);
            TemplatePreview templatePreview = preview.get();
            mWhileImage.setImageResource(templatePreview.getIconRes());
        } else {
            mWhileImage.setVisibility(View.GONE);
        }
    }

    private void setThenImage(com.annimon.stream.Optional<TemplatePreview> preview) {
        if (preview.isPresent()) {
            mThenImage.setVisibility(View.VISIBLE);
            TemplatePreview templatePreview = preview.get();
            mThenImage.setImageResource(templatePreview.getIconRes());
        } else {
            mThenImage.setVisibility(View.GONE);
        }
    }
}
