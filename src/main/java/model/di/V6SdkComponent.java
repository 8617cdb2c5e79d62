/*
 * Subcomponent built from V6ModelModule whose only job is filling V6Model's injected fields.
 */
package model.di;

import dagger.Subcomponent;

import model.V6Model;

@PerV6SdkComponent
@Subcomponent(modules = V6ModelModule.class)
public
interface V6SdkComponent {
    void inject(V6Model v6Model);
}
