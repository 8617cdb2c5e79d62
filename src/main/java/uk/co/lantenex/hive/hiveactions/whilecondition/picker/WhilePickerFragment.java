/*
 * Shows a list of while-condition types for the user to pick from, acting as the view for
 * WhilePickerPresenter. While the fragment is resumed the presenter is attached and supplies the
 * rows through showItems, which fills the adapter built in setupRecyclerView. Tapping a row sends
 * navigation through ActionsHelper for the matching condition type. Cancel, whether from the left
 * title button or called by the presenter, goes back.
 */
package uk.co.lantenex.hive.hiveactions.whilecondition.picker;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.List;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.discovery.template.model.TemplateType;
import uk.co.lantenex.hive.hiveactions.ActionsHelper;
import uk.co.lantenex.hive.hiveactions.di.HiveActionsComponent;
import uk.co.lantenex.hive.hiveactions.model.WhileConditionType;
import uk.co.lantenex.hive.hiveactions.widgets.picker.PickerAdapter;
import uk.co.lantenex.hive.hiveactions.widgets.picker.PickerItem;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.injection.modules.FragmentModule;

public class WhilePickerFragment extends Fragment implements WhilePickerPresenter.WhilePickerView {

    private PickerAdapter adapter;

    @Inject WhilePickerPresenter presenter;
    @Inject ActionsHelper navigator;

    @BindView(R.id.title_bar) TextView mTitleBar;
    @BindView(R.id.title_bar_right_button) TextView mDoneButton;
    @BindView(R.id.title_bar_left_button) TextView mCancelButton;
    @BindView(R.id.whiles_recycler_view) RecyclerView mWhilesRecyclerView;

    private Unbinder unbinder;

    public static WhilePickerFragment newInstance() {
        return new WhilePickerFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injecting here makes the presenter and navigator ready before onCreateView and onResume
        // use them.
        Injector2.getComponent(HiveActionsComponent.class, getActivity()).plus(new FragmentModule(this)).inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_while_picker, container, false);
        // The unbinder is kept so onDestroyView can clear the view fields.
        unbinder = ButterKnife.bind(this, view);

        mTitleBar.setText(R.string.hive_actions_while_title);
        mTitleBar.setContentDescription(getString(R.string.accessibility_while_chooser));

        // Picking a row is itself the action, so only the cancel button is shown.
        mDoneButton.setVisibility(View.GONE);

        mCancelButton.setVisibility(View.VISIBLE);
        mCancelButton.setOnClickListener(v -> cancel());

        setupRecyclerView();

        return view;
    }

    private void setupRecyclerView() {
        adapter = new PickerAdapter();
        // Clicks arrive as a TemplateType and are turned into navigation by onTemplateSelected.
        adapter.setOnItemClickListener(this::onTemplateSelected);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.divider_list));

        mWhilesRecyclerView.addItemDecoration(dividerItemDecoration);
        mWhilesRecyclerView.setAdapter(adapter);
    }

    /**
     * Only DARK_OUTSIDE and SCHEDULE are mapped, each passing 0 as the second argument, and any
     * other template does nothing.
     */
    private void onTemplateSelected(TemplateType template) {
        if (template.equals(TemplateType.DARK_OUTSIDE)) {
            navigator.navigateToWhile(WhileConditionType.DARK_OUTSIDE, 0);
        } else if (template.equals(TemplateType.SCHEDULE)) {
            navigator.navigateToWhile(WhileConditionType.SCHEDULE, 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attaching in onResume and detaching in onPause means items are delivered only while the
        // adapter from onCreateView exists and the screen is in front.
        presenter.attach(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.detach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null, so nothing should touch them until
        // onCreateView runs again.
        unbinder.unbind();
    }

    @Override
    public void showItems(List<PickerItem> items) {
        adapter.setItems(items);
    }

    @Override
    public void cancel() {
        // Shared by the cancel button and the presenter's view interface, so both leave the picker
        // the same way.
        navigator.goBack();
    }
}
