/*
 * Lists the then-step kinds the user can add. attachView subscribes to the devices repository.
 * Each emission filters TemplateType down to the THEN kinds the devices have, in declaration
 * order, and hands them to the view as picker items. A failed load is replaced by Devices.none(),
 * so the view still receives a list. Choosing a kind asks the navigator to open that kind's
 * editor.
 */
package uk.co.lantenex.hive.hiveactions.then.picker;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import uk.co.lantenex.hive.discovery.template.model.TemplateType;
import uk.co.lantenex.hive.hiveactions.ActionsHelper;
import uk.co.lantenex.hive.hiveactions.HiveActionEditor;
import uk.co.lantenex.hive.hiveactions.data.Devices;
import uk.co.lantenex.hive.hiveactions.data.DevicesRepository;
import uk.co.lantenex.hive.hiveactions.widgets.picker.PickerItem;

/**
 * Offers the kinds of then-step the home has devices for, and opens the editor of the one chosen to add it.
 */
public class ThenPickerPresenter {

    public interface View {
        void showThens(List<PickerItem> items);
    }

    private final HiveActionEditor editor;
    private final ActionsHelper navigator;
    private final DevicesRepository devicesRepository;
    private View view;
    /**
     * Starts disposed, so detachView is harmless before any load has begun.
     */
    private Disposable loading = Disposables.disposed();

    @Inject
    public ThenPickerPresenter(HiveActionEditor editor, ActionsHelper navigator, DevicesRepository devicesRepository) {
        this.editor = editor;
        this.navigator = navigator;
        this.devicesRepository = devicesRepository;
    }

    public void attachView(View view) {
        this.view = view;
        // Loading starts on attach, and detachView disposes it.
        loading = devicesRepository.getDevices().onErrorReturnItem(Devices.none()).subscribe(this::showThens);
    }

    public void detachView() {
        loading.dispose();
        view = null;
    }

    private void showThens(Devices devices) {
        List<PickerItem> items = new ArrayList<>();
        for (TemplateType type : TemplateType.values()) {
            // A kind is shown only if it belongs to the THEN part and the loaded devices include
            // it.
            if (type.getPart() == TemplateType.Part.THEN && devices.has(type)) {
                items.add(new PickerItem(type));
            }
        }
        // Guards against an emission arriving after detachView has cleared the view.
        if (view != null) {
            view.showThens(items);
        }
    }

    public void onThenSelected(TemplateType type) {
        // The current step count is the index one past the last step, so the editor opens for a
        // new step.
        navigator.navigateToThen(type, editor.getThenCount());
    }

    public void onCancelClicked() {
        navigator.goBack();
    }
}
