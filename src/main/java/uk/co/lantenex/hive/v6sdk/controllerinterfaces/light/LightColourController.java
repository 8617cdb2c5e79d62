/*
 * Controls colour-capable lights: finds LIGHT_COLOUR nodes in the shared model and writes colour
 * temperature, HSV values, colour mode and brightness to them. Each setter builds a NodeEntity
 * holding only the changed attributes. It sends it with NodeController.updateNode or, in the
 * InModel variants, merges it into the local model with no request. The tone and HSV setters also
 * write colourMode, so the mode matches the values sent. The brightness overrides write hsvValue
 * instead of brightness.
 */
package uk.co.lantenex.hive.v6sdk.controllerinterfaces.light;

import java.util.List;

import model.V6Model;
import model.V6ModelUtils;

import uk.co.lantenex.hive.v6sdk.controllerinterfaces.NodeController;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity.Node;
import uk.co.lantenex.hive.v6sdk.objects.light.colour.LightColourConfiguration;
import uk.co.lantenex.hive.v6sdk.util.NodeTypes;
import uk.co.lantenex.hive.v6sdk.util.NodeUtils;

public class LightColourController extends LightController {
    /**
     * Built eagerly at class load; getInstance returns this object.
     */
    private static LightColourController instance = new LightColourController();

    public static LightColourController getInstance() {
        return instance;
    }

    public static double DEFAULT_SATURATION = 99;
    /**
     * COLOURMODE is written to colourMode by the HSV setters and TUNABLEMODE by the tone setters.
     */
    public static String COLOURMODE = "COLOUR";
    public static String TUNABLEMODE = "TUNABLE";

    public List<NodeEntity.Node> findLightColours() {
        return findLightColours(V6Model.getInstance().getNodeEntity());
    }

    private List<NodeEntity.Node> findLightColours(NodeEntity nodeEntity) {
        return NodeUtils.findNodesOfType(nodeEntity, NodeTypes.LIGHT_COLOUR.getNodeTypeValue());
    }


    /**
     * Inside this class this enum hides LightController.Params, so the brightness overrides name
     * LightController.Params explicitly.
     */
    public enum Params {
        state,
        manufacturer,
        brightness,
        colourTemperature,
        hsvHue,
        hsvSaturation,
        hsvValue,
        colourMode
    }

    /**
     * nodeId must resolve through NodeUtils.findNode, because the found node supplies the id;
     * colourMode is set to TUNABLE in the same update as the temperature.
     */
    public void setLightColourTone(String nodeId ,
                                   double temperature,
                                   ResponseCallback<NodeEntity> responseCallback) {

        Node node = NodeUtils.findNode(nodeId);

        NodeEntity nodeToUpdate = NodeUtils.buildNodeEntity(node,
                new String[]{Params.colourTemperature.name(), Params.colourMode.name()},
                new Object[]{temperature, TUNABLEMODE},
                false);
        NodeController.getInstance().updateNode(responseCallback, nodeToUpdate, node.getId());
    }


    /**
     * Hue, saturation and value go out together with colourMode COLOUR in a single update.
     */
    public void setLightColourHSV(String nodeId,
                                  double hue, double saturation, double value,
                                  ResponseCallback<NodeEntity> responseCallback) {

        Node node = NodeUtils.findNode(nodeId);

        NodeEntity nodeToUpdate = NodeUtils.buildNodeEntity(node,
                new String[]{Params.hsvHue.name(), Params.hsvSaturation.name(), Params.hsvValue.name(), Params.colourMode.name()},
                new Object[]{hue, saturation, value, COLOURMODE},
                false);
        NodeController.getInstance().updateNode(responseCallback, nodeToUpdate, node.getId());
    }

    /**
     * Writes whatever mode string the caller passes; COLOURMODE and TUNABLEMODE are the values the
     * other setters use.
     */
    public void setLightColourColourMode(String nodeId,
                                         String mode,
                                         ResponseCallback<NodeEntity> responseCallback) {

        Node node = NodeUtils.findNode(nodeId);

        NodeEntity nodeToUpdate = NodeUtils.buildNodeEntity(node,
                Params.colourMode.name(),
                mode,
                false);
        NodeController.getInstance().updateNode(responseCallback, nodeToUpdate, node.getId());
    }

    /**
     * Applies the same attributes as setLightColourTone to the local model only; no request is
     * sent.
     */
    public void setLightColourToneInModel(String nodeId, double temperature) {
        Node node = NodeUtils.findNode(nodeId);

        final NodeEntity nodeEntity = NodeUtils.buildNodeEntity(node,
                new String[]{Params.colourTemperature.name(), Params.colourMode.name()},
                new Object[]{temperature, TUNABLEMODE},
                false);
        V6ModelUtils.mergeAttributesIntoModelNode(nodeEntity);
    }

    public void setLightColourHSVInModel(String nodeId, double hue, double saturation, double value) {
        Node node = NodeUtils.findNode(nodeId);

        final NodeEntity nodeEntity = NodeUtils.buildNodeEntity(node,
                new String[]{Params.hsvHue.name(), Params.hsvSaturation.name(), Params.hsvValue.name(), Params.colourMode.name()},
                new Object[]{hue, saturation, value, COLOURMODE},
                false);
        V6ModelUtils.mergeAttributesIntoModelNode(nodeEntity);
    }

    public void setLightColourColourModeInModel(String nodeId, String colourMode) {
        Node node = NodeUtils.findNode(nodeId);
        final NodeEntity nodeEntity = NodeUtils.buildNodeEntity(node,
                Params.colourMode.name(),
                colourMode,
                false);
        V6ModelUtils.mergeAttributesIntoModelNode(nodeEntity);
    }

    /**
     * Returns the syntheticDeviceConfiguration attribute as a LightColourConfiguration, or null
     * when it is absent.
     */
    public LightColourConfiguration getLightColourConfiguration(Node node) {
        return getConfiguration(node, LightColourConfiguration.class);
    }

    /**
     * Colour lights take brightness as hsvValue, so this replaces the inherited write of the
     * brightness attribute; the node is addressed by id with no model lookup.
     */
    @Override
    public void setBrightness(String nodeId,
                              double brightness,
                              ResponseCallback<NodeEntity> responseCallback) {

        NodeEntity nodeToUpdate = NodeUtils.buildNodeEntity(nodeId,
                LightController.Params.hsvValue.name(), brightness,
                false);
        NodeController.getInstance().updateNode(responseCallback, nodeToUpdate, nodeId);
    }

    /**
     * Local-model counterpart of setBrightness, likewise writing hsvValue.
     */
    @Override
    public void setBrightnessInModel(String nodeId, double brightness) {
        final NodeEntity nodeEntity = NodeUtils.buildNodeEntity(nodeId,
                LightController.Params.hsvValue.name(), brightness,
                false);
        V6ModelUtils.mergeAttributesIntoModelNode(nodeEntity);
    }

}
