/*
 * Dagger subcomponent for the camera page. HiveCamModule supplies the camera's node id, the
 * activity as a FragmentActivity and the page presenter, and ActivityModule adds its own bindings.
 * Extending ActivityComponent lets it serve as the activity component as well, and its inject
 * methods fill the page's and its fragments' @Inject members.
 */
package uk.co.lantenex.hive.camera.hiveview.injection.component;

import dagger.Subcomponent;

import uk.co.lantenex.hive.camera.hiveview.HiveCamActivity;
import uk.co.lantenex.hive.camera.hiveview.HiveCamStreamFragment;
import uk.co.lantenex.hive.camera.hiveview.cloudstoragepromo.promotion.PromotionDialogFragment;
import uk.co.lantenex.hive.camera.hiveview.injection.CameraScope;
import uk.co.lantenex.hive.camera.hiveview.injection.module.HiveCamModule;
import uk.co.lantenex.hive.camera.hiveview.timeline.HiveCamEventsFragment;
import uk.co.lantenex.hive.di.components.ActivityComponent;
import uk.co.lantenex.hive.di.modules.ActivityModule;

/**
 * The camera page's component, held by {@link HiveCamActivity}: also its activity component, for the shell it extends.
 */
@CameraScope
@Subcomponent(modules = {HiveCamModule.class, ActivityModule.class})
public interface HiveCamComponent extends ActivityComponent {

    void inject(HiveCamActivity activity);

    void inject(HiveCamStreamFragment fragment);

    void inject(HiveCamEventsFragment fragment);

    void inject(PromotionDialogFragment fragment);
}
