/*
 * Builds the fixed question tree for each troubleshooting alert and looks steps up by id. forAlert
 * creates the graph with its first step id and chains step calls, each registering a question
 * under its id. The activity starts at getFirstStep and follows each answer's next step id through
 * getStep. The graph, its steps and its answers are serializable, so the whole graph can travel as
 * an intent extra.
 */
package uk.co.lantenex.hive.troubleshooting;

import java.io.Serializable;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import uk.co.lantenex.hive.R;

/**
 * The questions of a troubleshooting and where each answer leads: asked one after the other, from the first, until
 * an answer ends the troubleshooting.
 */
public class TroubleshootingGraph implements Serializable {

    private final TroubleshootingAlert alert;
    private final String firstStepId;
    /**
     * A LinkedHashMap keeps the steps in the order they were added; a step added twice under one
     * id replaces the first.
     */
    private final Map<String, Step> steps = new LinkedHashMap<>();

    private TroubleshootingGraph(TroubleshootingAlert alert, String firstStepId) {
        this.alert = alert;
        this.firstStepId = firstStepId;
    }

    /**
     * @return the troubleshooting of the alert
     */
    public static TroubleshootingGraph forAlert(TroubleshootingAlert alert) {
        // A null alert fails here with a NullPointerException from the switch.
        switch (alert) {
            case HEATING_ALERT:
                // Trace: no to "fault", no to "pressure", then no to "thermostat" ends with
                // FIND_EXPERT; yes to "pressure" and then yes to "top_up" ends RESOLVED.
                return new TroubleshootingGraph(alert, "fault")
                        .step("fault", R.string.troubleshooting_heating_fault_question,
                                new Answer(R.string.yes, Answer.Outcome.CALL_EXPERT),
                                new Answer(R.string.troubleshooting_answer_no, "pressure"))
                        .step("pressure", R.string.troubleshooting_heating_pressure_question,
                                new Answer(R.string.yes, "top_up"),
                                new Answer(R.string.troubleshooting_answer_no, "thermostat"))
                        .step("top_up", R.string.troubleshooting_heating_top_up_question,
                                new Answer(R.string.yes, Answer.Outcome.RESOLVED),
                                new Answer(R.string.troubleshooting_answer_no, Answer.Outcome.CALL_EXPERT))
                        .step("thermostat", R.string.troubleshooting_heating_thermostat_question,
                                new Answer(R.string.yes, Answer.Outcome.CALL_EXPERT),
                                new Answer(R.string.troubleshooting_answer_no, Answer.Outcome.FIND_EXPERT));
            case LOW_WATER_FLOW:
                // Yes to "tap" ends RESOLVED at once; no leads to "leak", whose answers end by
                // calling or finding an expert.
                return new TroubleshootingGraph(alert, "tap")
                        .step("tap", R.string.troubleshooting_flow_tap_question,
                                new Answer(R.string.yes, Answer.Outcome.RESOLVED),
                                new Answer(R.string.troubleshooting_answer_no, "leak"))
                        .step("leak", R.string.troubleshooting_flow_leak_question,
                                new Answer(R.string.yes, Answer.Outcome.CALL_EXPERT),
                                new Answer(R.string.troubleshooting_answer_no, Answer.Outcome.FIND_EXPERT));
            default:
                throw new IllegalArgumentException("No troubleshooting for " + alert);
        }
    }

    private TroubleshootingGraph step(String id, int text, Answer... answers) {
        // The answers keep the order they are passed in; Arrays.asList wraps them in a fixed-size
        // list. Returning this lets the calls chain.
        steps.put(id, new Step(text, Arrays.asList(answers)));
        return this;
    }

    public TroubleshootingAlert getAlert() {
        return alert;
    }

    public Step getFirstStep() {
        // Both lookups return null for an id with no step.
        return steps.get(firstStepId);
    }

    public Step getStep(String id) {
        return steps.get(id);
    }

    /**
     * A question of the troubleshooting and its answers.
     */
    public static class Step implements Serializable {

        private final int text;
        private final List<Answer> answers;

        Step(int text, List<Answer> answers) {
            this.text = text;
            this.answers = answers;
        }

        /**
         * @return the string resource of the question
         */
        public int getText() {
            return text;
        }

        public List<Answer> getAnswers() {
            return answers;
        }
    }
}
