/*
 * Describes a contact sensor trigger by its state and stores that state by enum name under a
 * single key; the state is the only value this class puts into the params map.
 */
package uk.co.lantenex.hive.hiveactions.when.contact;

import java.util.Map;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.discovery.template.model.TemplateType;
import uk.co.lantenex.hive.hiveactions.when.WhenTrigger;
import uk.co.lantenex.hive.resources.StringResolver;

/**
 * When a door or window sensor opens or closes.
 */
public class ContactSensorTrigger extends WhenTrigger {

    /**
     * Each state carries two string resources: labelRes for the picker option, and descriptionRes,
     * a format that takes the sensor's label, for the full sentence.
     */
    public enum ContactState {
        OPENS(R.string.hive_actions_contact_opens, R.string.hive_actions_when_contact_opens),
        CLOSES(R.string.hive_actions_contact_closes, R.string.hive_actions_when_contact_closes);

        final int labelRes;
        final int descriptionRes;

        ContactState(int labelRes, int descriptionRes) {
            this.labelRes = labelRes;
            this.descriptionRes = descriptionRes;
        }
    }

    private static final String STATE = "state";

    private ContactState state = ContactState.OPENS;

    @Override
    public TemplateType getType() {
        return TemplateType.CONTACT_SENSOR;
    }

    public ContactState getState() {
        return state;
    }

    public void setState(ContactState state) {
        this.state = state;
    }

    @Override
    public String getDescription(StringResolver resolver) {
        // Without a sensor, the description asks the user to choose one instead of naming the
        // state.
        return getDevice() == null ? resolver.resolve(R.string.hive_actions_choose_sensor)
                : resolver.resolve(state.descriptionRes, getDevice().label(resolver));
    }

    @Override
    protected void writeParams(Map<String, String> params) {
        // The enum name is written, so saved actions depend on the constant names staying as they
        // are.
        params.put(STATE, state.name());
    }

    @Override
    protected void readParams(Map<String, String> params) {
        state = readEnum(params, STATE, ContactState.OPENS);
    }
}
