/*
 * Shows a full-screen splash dialog on logout that the user cannot dismiss, and fades its logo in
 * after a pause. onCreate and onCreateDialog make the dialog non-cancelable and untitled.
 * onCreateView inflates the layout and binds mSplashView. onViewCreated waits one second and then
 * starts a 600 ms fade. onDestroyView releases the binding, which sets mSplashView back to null.
 * That null is what fadeInSplash checks when the delayed task runs after the view has gone.
 */
package uk.co.lantenex.hive.user;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import uk.co.lantenex.hive.R;

public class LogoutSplashDialog extends DialogFragment {

    public static final String TAG = "LogoutSplashDialog";

    private Unbinder unbinder;

    @BindView(R.id.logo_image_view)
    ImageView mSplashView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The platform's full Theme makes the dialog fill the screen. setCancelable(false) stops
        // the back key from closing it, so only code can remove it.
        setStyle(STYLE_NORMAL, android.R.style.Theme);
        setCancelable(false);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Window features must be requested before the dialog's content view is added, which is
        // why this is done here before the dialog is returned.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView =  inflater.inflate(R.layout.fragment_logout_splash, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The no-argument Handler posts to the looper of the calling thread, which is the main
        // thread in this lifecycle callback. The fade therefore starts about 1000 ms after the
        // view exists and reaches full opacity about 1600 ms after.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fadeInSplash();
            }
        }, 1000);
    }

    private void fadeInSplash() {
        // unbind() clears mSplashView in onDestroyView. If the dialog is torn down within the
        // one-second delay, the posted task finds null and returns without animating.
        if(mSplashView == null) {
            return;
        }
        Animation fadeInSplash = new AlphaAnimation(0, 1);
        fadeInSplash.setDuration(600);
        fadeInSplash.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The alpha set by the animation is not kept once the animation ends. Setting
                // VISIBLE leaves the logo showing after the fade finishes.
                mSplashView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mSplashView.startAnimation(fadeInSplash);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind() throws IllegalStateException if it is called a second time, so each
        // onCreateView bind must be matched by exactly one onDestroyView.
        unbinder.unbind();
    }
}
