/*
 * Backs the screen that names newly installed lights. getLightName reads the current name from the
 * model, and flashLight asks the light to identify itself while the flash button is hidden. rename
 * sends a trimmed name through DeviceGroupRepository. The view is optional, and each callback
 * checks for it.
 */
package uk.co.lantenex.hive.devicesgrouping.installJourney;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import uk.co.lantenex.hive.devicesgrouping.DeviceGroupRepository;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.light.LightWhiteController;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.util.NodeUtils;

/**
 * Names the lights just installed: the user can flash a light to tell which one it is, then gives it a name.
 */
public class RenameLightsInteractor {

    public interface RenameLightsView {
        void setFlashLightHidden(boolean hidden);
    }

    private final DeviceGroupRepository repository;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private RenameLightsView view;

    @Inject
    public RenameLightsInteractor(DeviceGroupRepository repository) {
        this.repository = repository;
    }

    public void attachView(RenameLightsView view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public String getLightName(String nodeId) {
        NodeEntity.Node node = NodeUtils.findNode(nodeId);
        // An unknown id yields an empty string rather than null.
        return node == null ? "" : node.getName();
    }

    /** Makes the light flash for a while; the button hides while it does. */
    public void flashLight(String nodeId) {
        if (view != null) {
            view.setFlashLightHidden(true);
        }
        // On success the button stays hidden; only a failure shows it again.
        LightWhiteController.getInstance().identifyMe(nodeId, new ResponseCallback<NodeEntity>(NodeEntity.class) {
            @Override
            public void onSuccess(NodeEntity response) {
            }

            @Override
            public void onFailure(String errorCode, String responseBody) {
                if (view != null) {
                    view.setFlashLightHidden(false);
                }
            }
        });
    }

    public void rename(String nodeId, String name) {
        // Blank or null names are dropped without a request. Otherwise the trimmed name is sent,
        // e.g. "  Hall " goes out as "Hall".
        if (name == null || name.trim().isEmpty()) {
            return;
        }
        // Errors are swallowed. Because the model name changes only after the platform accepts, a
        // failed rename leaves it as it was.
        disposables.add(repository.rename(nodeId, name.trim())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> { }, error -> { }));
    }
}
