/*
 * Each option view gets one Binding, found by view identity and kept in a list, and a binding's
 * list position plus 7100 is the request code of its dialog, which lets a result be matched back
 * to it. Listener methods (bindOption and its aliases) set the title, description and click
 * handler, while choice methods (bindOptions with a list, setOptions, updateOption) set the list,
 * selection and labeler; either kind can come first, since both reach the same binding. On a
 * click, show builds the row labels and the preselected row. onActivityResult turns the chosen
 * index back into an option, and release empties the list.
 */
package uk.co.lantenex.hive.hiveactions.dialog;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.annimon.stream.function.BiFunction;
import com.annimon.stream.function.Consumer;
import com.annimon.stream.function.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.lantenex.hive.hiveactions.widgets.HiveActionsOptionView;
import uk.co.lantenex.hive.resources.StringResolver;

/**
 * Joins a step editor's option views to the picker dialog: tapping an option shows its choices
 * ({@link HiveActionsDialogFragment}, targeted at the editor), and the choice the dialog hands back through the
 * editor's onActivityResult goes to the option's listener.
 */
public class ActionDialogHelper {

    /**
     * Added to a binding's position to make its request code; for example, the third binding uses
     * 7102.
     */
    private static final int FIRST_REQUEST_CODE = 7100;

    private final Fragment fragment;
    private final StringResolver resolver;
    /**
     * A binding's index is its request-code offset; entries are only appended, and only release
     * removes them, all at once.
     */
    private final List<Binding> bindings = new ArrayList<>();

    public ActionDialogHelper(Fragment fragment, StringResolver resolver) {
        this.fragment = fragment;
        this.resolver = resolver;
    }

    /** The choices of one option view and where the chosen one goes. */
    private static final class Binding {
        HiveActionsOptionView view;
        Consumer<Object> listener;
        int titleRes;
        /**
         * -1 means no description, so the dialog gets no tooltip.
         */
        int descriptionRes = -1;
        /**
         * Every choices call sets this back to true; only updateOption can leave it false, which
         * stops a click from opening the dialog.
         */
        boolean enabled = true;
        List<?> options = Collections.emptyList();
        /**
         * When null, show preselects the row whose label equals the view's current value.
         */
        Object selection;
        /**
         * Turns an option into its row text; a binding without one never opens a dialog.
         */
        BiFunction<Object, StringResolver, String> labeler;
    }

    /**
     * This overload, both bindOption overloads and setupOption all go to listen; only the
     * four-argument bindOption passes a description.
     */
    public <T> void bindOptions(HiveActionsOptionView view, Consumer<T> listener, int titleRes) {
        listen(view, listener, titleRes, -1);
    }

    public <T> void bindOption(HiveActionsOptionView view, Consumer<T> listener, int titleRes) {
        listen(view, listener, titleRes, -1);
    }

    public <T> void bindOption(HiveActionsOptionView view, Consumer<T> listener, int titleRes, int descriptionRes) {
        listen(view, listener, titleRes, descriptionRes);
    }

    public <T> void setupOption(HiveActionsOptionView view, Consumer<T> listener, int titleRes) {
        listen(view, listener, titleRes, -1);
    }

    /** Sets the choices; the one shown as the option's value is picked first. */
    public <T> void bindOptions(HiveActionsOptionView view, List<T> options, int titleRes,
                                BiFunction<T, StringResolver, String> labeler) {
        // No selection is passed, so preselection falls back to label matching; the title is set
        // here because choices leaves titleRes alone.
        Binding binding = choices(view, options, null, labeler);
        binding.titleRes = titleRes;
    }

    public <T> void bindOptions(HiveActionsOptionView view, List<T> options, T selection,
                                BiFunction<T, StringResolver, String> labeler) {
        choices(view, options, selection, labeler);
    }

    public <T> void bindOptions(HiveActionsOptionView view, List<T> options, T selection, Function<T, String> labeler) {
        // Adapts a one-argument labeler to the two-argument form by ignoring the resolver.
        choices(view, options, selection, (option, resolver) -> labeler.apply(option));
    }

    public <T> void setOptions(HiveActionsOptionView view, List<T> options, T selection,
                               BiFunction<T, StringResolver, String> labeler) {
        choices(view, options, selection, labeler);
    }

    public <T> void setLabeledOptions(HiveActionsOptionView view, List<T> options, T selection,
                                      Function<T, String> labeler) {
        choices(view, options, selection, (option, resolver) -> labeler.apply(option));
    }

    /** Sets the choices, and whether tapping the option offers them at all. */
    public <T> void updateOption(HiveActionsOptionView view, boolean enabled, List<T> options,
                                 BiFunction<T, StringResolver, String> labeler) {
        // choices resets enabled to true, so the given flag is applied after it returns.
        choices(view, options, null, labeler).enabled = enabled;
    }

    public <T> void updateOption(HiveActionsOptionView view, List<T> options, T selection,
                                 BiFunction<T, StringResolver, String> labeler) {
        choices(view, options, selection, labeler);
    }

    /** Sets the title of the option's dialog. */
    public void setTitle(HiveActionsOptionView view, int titleRes) {
        binding(view).titleRes = titleRes;
    }

    public void setDialogTitle(HiveActionsOptionView view, int titleRes) {
        setTitle(view, titleRes);
    }

    /** Hands the index chosen in an option's dialog (the result code) to the option's listener. */
    public void onActivityResult(int requestCode, int resultCode) {
        // Example: request code 7101 gives position 1, the second binding; an unrelated code such
        // as 1 gives a negative position and is dropped.
        int position = requestCode - FIRST_REQUEST_CODE;
        if (position < 0 || position >= bindings.size()) {
            return;
        }
        Binding binding = bindings.get(position);
        // The result code is read as an index into the options held when the result arrives; a
        // code outside the list, such as a negative one, calls nothing.
        if (binding.listener != null && resultCode >= 0 && resultCode < binding.options.size()) {
            binding.listener.accept(binding.options.get(resultCode));
        }
    }

    public void handleResult(int requestCode, int resultCode) {
        onActivityResult(requestCode, resultCode);
    }

    /** Lets go of the option views when the editor's view goes, closing a dialog still open for it. */
    public void release() {
        // With no fragment manager (the editor is not attached) only the bindings are cleared.
        FragmentManager fragmentManager = fragment.getFragmentManager();
        if (fragmentManager != null) {
            Fragment dialog = fragmentManager.findFragmentByTag(HiveActionsDialogFragment.TAG);
            // Only the dialog opened for this editor is dismissed, and only before state is saved,
            // because dismissing commits a transaction, which would throw after that point.
            if (dialog instanceof HiveActionsDialogFragment && dialog.getTargetFragment() == fragment
                    && !fragmentManager.isStateSaved()) {
                ((HiveActionsDialogFragment) dialog).dismiss();
            }
        }
        // Bindings made after this count their request codes from 7100 again.
        bindings.clear();
    }

    /**
     * dismiss and refresh both do exactly what release does.
     */
    public void dismiss() {
        release();
    }

    public void refresh() {
        release();
    }

    @SuppressWarnings("unchecked")
    private void listen(HiveActionsOptionView view, Consumer<?> listener, int titleRes, int descriptionRes) {
        Binding binding = binding(view);
        binding.listener = (Consumer<Object>) listener;
        binding.titleRes = titleRes;
        binding.descriptionRes = descriptionRes;
        // The title becomes the view's label only while the view has none, so a label set earlier
        // is kept.
        if (view.getLabel().isEmpty()) {
            view.setLabel(resolver.resolve(titleRes));
        }
        // The handler holds this Binding object, so options or a selection set later are seen at
        // the next click.
        view.setOnClickListener(v -> show(binding));
    }

    @SuppressWarnings("unchecked")
    private <T> Binding choices(HiveActionsOptionView view, List<T> options, T selection,
                                BiFunction<T, StringResolver, String> labeler) {
        Binding binding = binding(view);
        binding.options = options;
        binding.selection = selection;
        binding.labeler = (BiFunction<Object, StringResolver, String>) labeler;
        binding.enabled = true;
        return binding;
    }

    /**
     * Views are compared by identity, so a view has at most one binding, made on first use.
     */
    private Binding binding(HiveActionsOptionView view) {
        for (Binding binding : bindings) {
            if (binding.view == view) {
                return binding;
            }
        }
        Binding binding = new Binding();
        binding.view = view;
        bindings.add(binding);
        return binding;
    }

    private void show(Binding binding) {
        // Nothing opens when the option is disabled, has no choices or labeler, or the editor is
        // not attached.
        if (!binding.enabled || binding.options.isEmpty() || binding.labeler == null
                || fragment.getFragmentManager() == null) {
            return;
        }
        List<String> labels = new ArrayList<>();
        // Row 0 is preselected when nothing matches; when several rows match, the last one wins
        // because the loop keeps overwriting.
        int selected = 0;
        for (int i = 0; i < binding.options.size(); i++) {
            Object option = binding.options.get(i);
            String label = binding.labeler.apply(option, resolver);
            labels.add(label);
            boolean isSelection = binding.selection != null ? binding.selection.equals(option)
                    : label.equals(binding.view.getValue());
            if (isSelection) {
                selected = i;
            }
        }
        String title = resolver.resolve(binding.titleRes);
        String tooltip = binding.descriptionRes == -1 ? null : resolver.resolve(binding.descriptionRes);
        // The request code is 7100 plus this binding's index, which onActivityResult reverses; the
        // editor has to pass its results on to this helper.
        HiveActionsDialogFragment.newInstance(FIRST_REQUEST_CODE + bindings.indexOf(binding), title, labels,
                selected, fragment, tooltip).show(fragment.getFragmentManager(), HiveActionsDialogFragment.TAG);
    }
}
