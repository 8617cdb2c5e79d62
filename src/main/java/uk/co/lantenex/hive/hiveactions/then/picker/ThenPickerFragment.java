/*
 * Shows a list of choices for a then-block step and passes the user's pick or a cancel to the
 * presenter. Dagger injection uses a FragmentModule built on this fragment. onCreateView binds the
 * views, sets up the title bar (Cancel only) and creates the list adapter. The presenter is
 * attached in onStart and detached in onStop, and it delivers the items through showThens. The
 * stored Unbinder releases the views in onDestroyView.
 */
package uk.co.lantenex.hive.hiveactions.then.picker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DividerItemDecoration;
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
import uk.co.lantenex.hive.hiveactions.di.HiveActionsComponent;
import uk.co.lantenex.hive.hiveactions.widgets.picker.PickerAdapter;
import uk.co.lantenex.hive.hiveactions.widgets.picker.PickerItem;
import uk.co.lantenex.hive.injection.Injector;
import uk.co.lantenex.hive.injection.modules.FragmentModule;

public class ThenPickerFragment extends Fragment implements ThenPickerPresenter.View {

   @Inject
   ThenPickerPresenter presenter;

   @BindView(R.id.title_bar_left_button)
   TextView mCancelButton;

   @BindView(R.id.title_bar_right_button)
   TextView mDoneButton;

   @BindView(R.id.title_bar)
   TextView mTitleBar;

   @BindView(R.id.thens_recycler_view)
   RecyclerView mThensRecyclerView;

   /**
    * The adapter is created in setupRecyclerView, so showThens works only after onCreateView;
    * attaching in onStart keeps that order, since onCreateView runs before onStart.
    */
   private PickerAdapter adapter;
   /**
    * The unbinder holds the result of ButterKnife.bind so the views can be released in
    * onDestroyView.
    */
   private Unbinder unbinder;

   public static ThenPickerFragment newInstance() {
      return new ThenPickerFragment();
   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      Injector.getComponent(HiveActionsComponent.class, getActivity())
         .module(new FragmentModule(this))
         .inject(this);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.fragment_then_picker, container, false);
      unbinder = ButterKnife.bind(this, view);

      mTitleBar.setText(R.string.hive_actions_then_title);
      mTitleBar.setContentDescription(getString(R.string.accessibility_then_chooser));
      // Done is hidden because the picker ends either by choosing an item or by Cancel.
      mDoneButton.setVisibility(View.GONE);
      mCancelButton.setVisibility(View.VISIBLE);
      mCancelButton.setOnClickListener(view1 -> presenter.onCancelClicked());

      setupRecyclerView();
      return view;
   }

   private void setupRecyclerView() {
      adapter = new PickerAdapter();
      // The method reference sends each list selection straight to the presenter.
      adapter.setListener(presenter::onThenSelected);
      // 1 is the vertical orientation value, so the dividers are drawn between rows.
      DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), 1);
      Drawable drawable = android.support.v4.content.ContextCompat.getDrawable(getActivity(), R.drawable.divider_list);
      // The app's divider drawable replaces the default divider.
      dividerItemDecoration.setDrawable(drawable);
      mThensRecyclerView.addItemDecoration(dividerItemDecoration);
      mThensRecyclerView.setAdapter(adapter);
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Unbinding clears the bound view fields once the view is gone; the adapter field is kept.
      unbinder.unbind();
   }

   @Override
   public void onStart() {
      super.onStart();
      presenter.attachView(this);
   }

   @Override
   public void onStop() {
      super.onStop();
      presenter.detachView();
   }

   @Override
   public void showThens(List<PickerItem> items) {
      // Each call hands the adapter the whole new list of items.
      adapter.setItems(items);
   }

}
