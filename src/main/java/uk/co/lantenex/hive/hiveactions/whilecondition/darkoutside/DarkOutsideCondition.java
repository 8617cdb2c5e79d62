/*
 * The condition's window is made of two offsets: from, taken against sunset, and until, taken
 * against sunrise. Both start at AT. getDescription formats the two into one string. writeParams
 * stores each offset by its enum name under "from" and "until". readParams reads each one back
 * with AT as its fallback.
 */
package uk.co.lantenex.hive.hiveactions.whilecondition.darkoutside;

import java.util.Map;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.discovery.template.model.TemplateType;
import uk.co.lantenex.hive.hiveactions.when.sunrisesunset.SunriseSunsetTypes;
import uk.co.lantenex.hive.hiveactions.whilecondition.WhileCondition;
import uk.co.lantenex.hive.resources.StringResolver;

/**
 * While it is dark outside: from around sunset until around sunrise.
 */
public class DarkOutsideCondition extends WhileCondition {

    private static final String FROM = "from";
    private static final String UNTIL = "until";

    private SunriseSunsetTypes.Offset from = SunriseSunsetTypes.Offset.AT;
    private SunriseSunsetTypes.Offset until = SunriseSunsetTypes.Offset.AT;

    @Override
    public TemplateType getType() {
        return TemplateType.DARK_OUTSIDE;
    }

    public SunriseSunsetTypes.Offset getFrom() {
        return from;
    }

    public void setFrom(SunriseSunsetTypes.Offset from) {
        this.from = from;
    }

    public SunriseSunsetTypes.Offset getUntil() {
        return until;
    }

    public void setUntil(SunriseSunsetTypes.Offset until) {
        this.until = until;
    }

    @Override
    public String getDescription(StringResolver resolver) {
        return resolver.resolve(R.string.hive_actions_while_dark_format,
                from.describe(SunriseSunsetTypes.SunEvent.SUNSET, resolver),
                until.describe(SunriseSunsetTypes.SunEvent.SUNRISE, resolver));
    }

    @Override
    protected void writeParams(Map<String, String> params) {
        // name() is not localized, so the stored value does not depend on the language; renaming
        // an enum constant changes what gets stored.
        params.put(FROM, from.name());
        params.put(UNTIL, until.name());
    }

    @Override
    protected void readParams(Map<String, String> params) {
        // Each key is read on its own with its own AT default, so a bad value for one key does not
        // affect the other.
        from = readEnum(params, FROM, SunriseSunsetTypes.Offset.AT);
        until = readEnum(params, UNTIL, SunriseSunsetTypes.Offset.AT);
    }
}
