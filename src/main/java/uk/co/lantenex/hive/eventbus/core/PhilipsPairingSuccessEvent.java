package uk.co.lantenex.hive.eventbus.core;

/**
 * A Philips Hue bridge was paired with the hub.
 */
public class PhilipsPairingSuccessEvent {
}
