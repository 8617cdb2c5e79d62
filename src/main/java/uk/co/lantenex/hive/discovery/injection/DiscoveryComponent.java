package uk.co.lantenex.hive.discovery.injection;

import dagger.Subcomponent;

import uk.co.lantenex.hive.discovery.myactions.MyActionsFragment;
import uk.co.lantenex.hive.discovery.template.list.DiscoverTemplateListFragment;
import uk.co.lantenex.hive.injection.modules.FragmentModule;

/**
 * The component of the discovery screens: My actions and the template list.
 */
@Subcomponent(modules = {FragmentModule.class, DiscoveryModule.class})
public interface DiscoveryComponent {

    // Each fragment type needs its own method. A subclass injected through these gets only the
    // fields declared on these types.
    void inject(MyActionsFragment fragment);

    void inject(DiscoverTemplateListFragment fragment);
}
