/*
 * Hosts a fragment named in XML inside this frame, adding it while the stub is visible and
 * removing it when hidden. The constructor reads the class name from styled attributes and, if the
 * stub starts visible, creates the fragment by reflection. After that, setVisibility switches
 * between instantiateFragment and removeFragment, and both work on the held fragment instance.
 * Support-library fragments go through the FragmentActivity's support manager and framework
 * fragments through the Activity's manager. The stub's own id is the container id, so it needs an
 * id and an Activity context.
 */
package uk.co.lantenex.hive.ui.views;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.security.InvalidParameterException;

import uk.co.lantenex.hive.AppResources;

public class FragmentStub extends FrameLayout {

    /**
     * Read from styleable index 0, and also used as the fragment tag in both transactions.
     */
    String fragmentClassName;
    /**
     * Typed as Object because it may be either fragment kind; it is null while nothing is
     * attached.
     */
    Object fragment;

    public FragmentStub(Context context) {
        super(context);
        // Code-only construction is rejected because the class name can only come from layout
        // attributes.
        throw new UnsupportedOperationException("FragmentStub must be used in XML layout files");
    }

    public FragmentStub(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FragmentStub(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs,
                    AppResources.Styleable.FragmentStub,
                    defStyle, 0);
            fragmentClassName = a.getString(0);
        }

        // A missing attribute, or null attrs, stops construction here before any fragment is
        // created.
        if (fragmentClassName == null) {
            throw new InvalidParameterException("You must provide the Fragment class");
        }

        if (getVisibility() == View.VISIBLE) {
            instantiateFragment();
        }

    }

    @Override
    public void setVisibility(int visibility) {
        // Returning on a repeated value keeps a second VISIBLE from adding a duplicate fragment
        // and a second hide from running removal again.
        if (getVisibility() == visibility) {
            return;
        }

        super.setVisibility(visibility);

        if (visibility == View.VISIBLE) {
            instantiateFragment();
        } else {
            removeFragment();
        }
    }

    private void removeFragment() {
        if (fragment == null) {
            return;
        }

        // A support fragment can only be removed through FragmentActivity's support manager, so
        // any other context throws here.
        if (fragment instanceof android.support.v4.app.Fragment && !(getContext() instanceof FragmentActivity)) {
            throw new InvalidParameterException("When using android.support.v4.app.Fragment your Activity must extends from FragmentActivity or AppCompatActivity");
        }

        if (fragment instanceof android.support.v4.app.Fragment) {
            ((FragmentActivity) getContext()).getSupportFragmentManager()
                    .beginTransaction()
                    .remove((android.support.v4.app.Fragment) fragment)
                    .commit();
        } else if (getContext() instanceof Activity) {
            ((Activity) getContext()).getFragmentManager().beginTransaction()
                    .remove((Fragment) fragment)
                    .commit();
        }
        // Cleared whether or not a transaction ran, so the next show builds a fresh instance.
        fragment = null;
    }

    private void instantiateFragment() {
        try {
            // The class needs a public no-argument constructor. Reflection failures are only
            // printed, which leaves fragment null and the stub empty.
            attachFragment(Class.forName(fragmentClassName).newInstance(),
                    fragmentClassName);
        } catch (ClassNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IllegalAccessException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (InstantiationException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private void attachFragment(Object fragment, String tag) {
        boolean isSupportedFragment = fragment instanceof android.support.v4.app.Fragment;

        // Same context rule as removal, checked before any transaction starts.
        if (isSupportedFragment && !(getContext() instanceof FragmentActivity)) {

            throw new InvalidParameterException("When using android.support.v4.app.Fragment your Activity must extends from FragmentActivity or AppCompatActivity");
        }
        // getId() is the container the manager adds into. An object of neither fragment type is
        // not added and fragment stays null.
        if (isSupportedFragment) {
            ((FragmentActivity) getContext()).getSupportFragmentManager()
                    .beginTransaction()
                    .add(getId(), (android.support.v4.app.Fragment) fragment, fragmentClassName)
                    .commit();
            this.fragment = fragment;
        } else  if (fragment instanceof Fragment) {
            ((Activity) getContext()).getFragmentManager().beginTransaction().add(getId(), (Fragment) fragment, tag)
                    .commit();
            this.fragment = fragment;
        }
    }

}
