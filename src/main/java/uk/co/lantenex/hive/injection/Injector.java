package uk.co.lantenex.hive.injection;

/**
 * The injection entry point under its older name.
 */
public class Injector extends Injector2 {
}
