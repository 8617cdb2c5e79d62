package uk.co.lantenex.hive.di.components;

/**
 * Injects the introduction screens shown inside a host activity; the host's {@link ActivityComponent} is one.
 */
public interface IntroComponent {

    /**
     * Declared here so the host's ActivityComponent can inject this fragment without a component
     * of its own.
     */
    void inject(uk.co.lantenex.hive.ui.thermostat.intro.HeatingIntroFragment fragment);
}
