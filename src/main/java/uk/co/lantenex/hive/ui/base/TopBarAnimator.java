package uk.co.lantenex.hive.ui.base;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import uk.co.lantenex.hive.scene.SceneHelper;

/**
 * Cross-fades the shell's two top bars while the screen slides over the product menu: the further the screen's top
 * bar is from the top, the more the menu's top bar shows and the more the screen's fade views and menu button fade.
 * With a screen reader on, the bars switch without fading.
 */
public class TopBarAnimator implements ViewTreeObserver.OnPreDrawListener {

    private final SceneHelper sceneHelper;
    private final List<View> fadeViews = new ArrayList<>();
    private ViewGroup menuTopBar;
    private RelativeLayout topBar;
    private View menuButton;
    /**
     * -1 is outside the 0 to 1 range, so the first measured draw always sets the alphas.
     */
    private float lastOffset = -1;

    public TopBarAnimator(SceneHelper sceneHelper) {
        this.sceneHelper = sceneHelper;
    }

    public void setTopBars(ViewGroup menuTopBar, RelativeLayout topBar) {
        this.menuTopBar = menuTopBar;
        this.topBar = topBar;
        topBar.getViewTreeObserver().addOnPreDrawListener(this);
    }

    public void addFadeView(View view) {
        fadeViews.add(view);
    }

    public void setMenuButton(View menuButton) {
        this.menuButton = menuButton;
    }

    @Override
    public boolean onPreDraw() {
        // Expects the top bar's parent to be the sliding panel and the panel's parent to be the
        // root.
        View panel = (View) topBar.getParent();
        View root = panel == null ? null : (View) panel.getParent();
        // Before layout the height is 0 and the division would not give a number. Returning true
        // lets the draw go ahead.
        if (root == null || root.getHeight() == 0) {
            return true;
        }
        // 1 while the screen covers the menu, 0 when it has slid down
        float offset = 1f - Math.max(0f, Math.min(1f, panel.getTop() / (float) root.getHeight()));
        if (sceneHelper.isEnabled()) {
            // With a screen reader on, the bars switch at halfway instead of fading.
            offset = offset > 0.5f ? 1f : 0f;
        }
        // onPreDraw runs on every frame, so the alphas are set only when the offset changes.
        if (offset != lastOffset) {
            lastOffset = offset;
            menuTopBar.setAlpha(1f - offset);
            for (View view : fadeViews) {
                view.setAlpha(offset);
            }
            if (menuButton != null) {
                menuButton.setAlpha(offset);
            }
        }
        return true;
    }
}
