package uk.co.lantenex.hive.di;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import uk.co.lantenex.hive.accessibility.AccessibilityHelper;
import uk.co.lantenex.hive.base.component.FragmentComponent;
import uk.co.lantenex.hive.di.components.ActivityComponent;
import uk.co.lantenex.hive.eventbus.core.HiveEventBus;
import uk.co.lantenex.hive.eventbus.core.StateRefreshedEvent;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.ui.base.BasePresenter;

/**
 * A fragment that gets its component once, when it is attached, and hands it to its injection hook; a component
 * that is a {@link BasePresenter} also follows the fragment's lifecycle.
 * <p>
 * The component comes from the first producer hook a subclass overrides, in this order: {@link #getComponent()},
 * {@link #createComponent()}, {@link #buildComponent()}, {@link #createComponentObject()}, {@link #getModel()},
 * {@link #createPresenterResult()}, {@link #getPresenter()}, {@link #createPresenter()}; with none of them
 * overridden it is the fragment's {@link FragmentComponent} made from the host activity's {@link ActivityComponent}
 * (or the component another host hands out). It is then handed to every consumer hook
 * ({@link #injectComponent}, {@link #inject}, {@link #onInject}, {@link #onComponentReady}, {@link #onComponentBound},
 * {@link #injectDependencies}, {@link #injectWith}, {@link #bindModel}, {@link #bindPresenterResult},
 * {@link #attachView}); a subclass overrides the one it uses. A fragment that injects itself in {@code onCreate}
 * before calling {@code super.onCreate} hands its presenter over through {@link #createPresenter()} there.
 *
 * @param <C> the type of the component
 */
public abstract class BaseFragment<C> extends Fragment {

    private static final String ARG_NODE_ID = "NODE_ID";

    protected AccessibilityHelper accessibilityUtils;
    private C component;
    private BasePresenter presenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        accessibilityUtils = new AccessibilityHelper(context);
        if (component == null) {
            C produced = getComponent();
            if (produced != null) {
                component = produced;
                onComponent(produced);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (component == null) {
            C produced = createPresenter();
            if (produced != null) {
                component = produced;
                onComponent(produced);
            }
        }
        if (presenter != null) {
            presenter.onCreate(savedInstanceState);
        }
    }

    private void onComponent(C produced) {
        if (produced instanceof BasePresenter) {
            presenter = (BasePresenter) produced;
        }
        injectComponent(produced);
        inject(produced);
        onInject(produced);
        onComponentReady(produced);
        onComponentBound(produced);
        injectDependencies(produced);
        injectWith(produced);
        bindModel(produced);
        bindPresenterResult(produced);
        attachView(produced);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (presenter != null) {
            presenter.onCreateView(inflater, container, savedInstanceState);
        }
        return view;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onStart() {
        super.onStart();
        if (presenter != null) {
            presenter.attachView(this);
            presenter.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public void onStop() {
        if (presenter != null) {
            presenter.onStop();
            onDetachPresenter();
        }
        super.onStop();
    }

    /**
     * Detaches the presenter from this view when the fragment stops; a fragment that detaches it itself overrides
     * this.
     */
    protected void onDetachPresenter() {
        presenter.detachView();
    }

    // Producers of the component, each defaulting to the next.

    protected C getComponent() {
        return createComponent();
    }

    protected C createComponent() {
        return buildComponent();
    }

    protected C buildComponent() {
        return createComponentObject();
    }

    protected C createComponentObject() {
        return getModel();
    }

    protected C getModel() {
        return createPresenterResult();
    }

    protected C createPresenterResult() {
        return getPresenter();
    }

    protected C getPresenter() {
        return createPresenter();
    }

    /**
     * @return by default, the fragment's own {@link FragmentComponent} made from its host's {@link ActivityComponent},
     * or whatever component another host hands out
     */
    @SuppressWarnings("unchecked")
    protected C createPresenter() {
        Object hostComponent = getActivity() != null ? HostComponents.of(getActivity()) : null;
        if (hostComponent instanceof ActivityComponent) {
            return (C) ((ActivityComponent) hostComponent).plus(new FragmentModule(this));
        }
        return (C) hostComponent;
    }

    /** The host's back key: pages that handle it themselves override this. */
    public void onBackPressed() {
    }

    // Consumers of the component.

    protected void injectComponent(C component) {
    }

    protected void inject(C component) {
    }

    protected void onInject(C component) {
    }

    protected void onComponentReady(C component) {
    }

    protected void onComponentBound(C component) {
    }

    protected void injectDependencies(C component) {
    }

    protected void injectWith(C component) {
    }

    protected void bindModel(C component) {
    }

    protected void bindPresenterResult(C component) {
    }

    protected void attachView(C component) {
    }

    // Views and state of the screen.

    protected void initViews(View view) {
    }

    protected void setUpViews(View view) {
    }

    protected void setupListeners() {
    }

    /**
     * Brings the screen up to date with its device; subclasses update their views and call through.
     */
    public void refreshState() {
        HiveEventBus.post(new StateRefreshedEvent());
    }

    /**
     * @return the id of the device the screen shows, handed over in its arguments
     */
    public String getNodeId() {
        return getArguments() != null ? getArguments().getString(ARG_NODE_ID) : null;
    }

    /**
     * @return the message announced when the screen is shown
     */
    public String getStatusMessage() {
        return null;
    }

    /**
     * @return what accessibility services read out for the screen
     */
    public String getAccessibilityLabel() {
        return getStatusMessage();
    }

    /**
     * @return the title of the screen's tab where it is shown as one
     */
    public String getTabTitle() {
        return getAccessibilityLabel();
    }
}
