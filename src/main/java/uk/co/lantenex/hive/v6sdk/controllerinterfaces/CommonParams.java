/*
 * Property keys shared by controllers; name() gives the lookup string, such as "model".
 */
package uk.co.lantenex.hive.v6sdk.controllerinterfaces;

public enum CommonParams {
    name, model, parentNodeId, softwareVersion, hardwareVersion, capabilities
}
