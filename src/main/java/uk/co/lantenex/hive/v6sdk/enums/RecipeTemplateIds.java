/*
 * Recipe template names, each pairing a trigger (motion, contact sensor opened or closed) with an
 * action (notify, plug, light or heating).
 */
package uk.co.lantenex.hive.v6sdk.enums;

public enum RecipeTemplateIds {

	NotifyMotionDetected,

	NotifyContactSensorOpened,

	NotifyContactSensorClosed,

	TurnPlugMotionDetected,

	TurnPlugContactSensorOpened,

	TurnPlugContactSensorClosed,

	TurnLightMotionDetected,

	TurnLightContactSensorOpened,

	TurnLightContactSensorClosed,

	SetHeatingMotionDetected,

	SetHeatingContactSensorOpened,

	SetHeatingContactSensorClosed
}
