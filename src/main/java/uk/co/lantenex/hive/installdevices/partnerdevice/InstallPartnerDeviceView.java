/*
 * A vertical, focusable and clickable tile that shows an icon and a title. It inflates its own
 * layout and, when created from a layout file, fills icon and title from XML attributes.
 */
package uk.co.lantenex.hive.installdevices.partnerdevice;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import uk.co.lantenex.hive.AppResources;
import uk.co.lantenex.hive.R;

public class InstallPartnerDeviceView extends LinearLayout {

    private ImageView icon;
    private TextView title;

    public InstallPartnerDeviceView(Context context) {
        this(context, null);
    }

    public InstallPartnerDeviceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with attachToRoot true makes the layout's children children of this
        // LinearLayout. init must come after it because it looks those children up by id.
        LayoutInflater.from(context).inflate(R.layout.view_install_partner_device, this, true);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        icon = findViewById(R.id.device_icon);
        title = findViewById(R.id.device_title);
        applyAttributes(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setBackground(ContextCompat.getDrawable(context, R.drawable.first_device_selector));
        setFocusable(true);
        setClickable(true);
    }

    public void setTitle(String titleText) {
        title.setText(titleText);
    }

    public void setIcon(Drawable image) {
        icon.setImageDrawable(image);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        // When the view is built in code with no attributes, icon and title stay as the layout
        // sets them until setIcon and setTitle are called.
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, AppResources.Styleable.InstallDeviceView, 0, 0);
            Drawable image;
            String titleText;
            try {
                // Index 0 of the styleable array is read as the icon and index 2 as the title;
                // index 1 is not read here. The array is recycled in finally even if a read
                // throws.
                image = a.getDrawable(0);
                titleText = a.getString(2);
            } finally {
                a.recycle();
            }
            setIcon(image);
            setTitle(titleText);
        }
    }
}
