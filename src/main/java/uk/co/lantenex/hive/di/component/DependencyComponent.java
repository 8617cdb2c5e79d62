package uk.co.lantenex.hive.di.component;

/**
 * A component a host activity hands down to the fragments it shows (see
 * {@link uk.co.lantenex.hive.di.InjectableFragment}).
 */
public interface DependencyComponent {
}
