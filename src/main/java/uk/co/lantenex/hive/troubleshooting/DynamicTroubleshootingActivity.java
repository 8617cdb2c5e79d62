/*
 * Reads a troubleshooting graph from the launching intent and shows its questions as a growing
 * list, one view per question, starting at the graph's first step. Each answer locks its question
 * and then does one of three things: it adds the next question, marks the troubleshooting solved
 * with RESULT_OK, or hides the list and shows an expert screen fragment. Those screens register as
 * the back press listener, which sets the title and back button and takes the back press first.
 */
package uk.co.lantenex.hive.troubleshooting;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.injection.ComponentProvider;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.troubleshooting.injection.TroubleshootingComponent;
import uk.co.lantenex.hive.ui.host.BackPressListener;
import uk.co.lantenex.hive.ui.host.HostActivity;
import uk.co.lantenex.hive.utils.EntitlementNavigator;

/**
 * Walks the user through the troubleshooting of an alert (extra TROUBLESHOOTING_GRAPH, for the device NODE_ID):
 * asks its questions one after the other and ends solved (result OK) or with the screen that calls an expert.
 */
public class DynamicTroubleshootingActivity extends AppCompatActivity implements ComponentProvider, HostActivity,
        QuestionView.QuestionListener {

    public static final String EXTRA_GRAPH = "TROUBLESHOOTING_GRAPH";
    public static final String EXTRA_NODE_ID = "NODE_ID";

    /**
     * Maps each question view to the question it shows, so an answer callback can find and update
     * its question.
     */
    private final Map<QuestionView, Question> questions = new HashMap<>();
    private TroubleshootingGraph graph;
    private TroubleshootingComponent component;
    private BackPressListener backPressListener;
    private ViewGroup questionList;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The component is fetched before super.onCreate, since fragments restored there may ask
        // for it through getComponent.
        component = Injector2.from(this).troubleshootingComponent();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_troubleshooting);
        questionList = (ViewGroup) findViewById(R.id.troubleshooting_questions);
        title = (TextView) findViewById(R.id.troubleshooting_title);
        findViewById(R.id.troubleshooting_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.troubleshooting_done).setOnClickListener(v -> finish());

        graph = (TroubleshootingGraph) getIntent().getSerializableExtra(EXTRA_GRAPH);
        // Without a graph extra there is nothing to ask, so the activity closes at once.
        if (graph == null) {
            finish();
            return;
        }
        ask(graph.getFirstStep());
    }

    @Override
    public Object getComponent() {
        return component;
    }

    /**
     * Each call appends a new question view below the earlier ones; answered questions stay on
     * screen, disabled.
     */
    private void ask(TroubleshootingGraph.Step step) {
        Question question = new Question(step, new Date());
        TroubleshootingQuestionItemView view = new TroubleshootingQuestionItemView(this);
        view.bind(question, this);
        questions.put(view, question);
        questionList.addView(view);
    }

    @Override
    public void onAnswerSelected(QuestionView view, Answer answer) {
        Question question = questions.get(view);
        // Answers from an unknown view, or to a question already answered, are ignored, so each
        // question leads on only once.
        if (question == null || question.getSelectedAnswer() != null) {
            return;
        }
        question.select(answer);
        view.setEnabled(false);
        switch (answer.getOutcome()) {
            case NEXT:
                // For example, answering no to the heating graph's "fault" step adds the
                // "pressure" question below it.
                ask(graph.getStep(answer.getNextStepId()));
                break;
            case RESOLVED:
                setResult(Activity.RESULT_OK);
                findViewById(R.id.troubleshooting_resolved).setVisibility(View.VISIBLE);
                break;
            case CALL_EXPERT:
                showScreen(TroubleshootingCallFragment.newInstance(getServiceType()), TroubleshootingCallFragment.TAG);
                break;
            case FIND_EXPERT:
                showScreen(TroubleshootingCallNonHCFragment.newInstance(getServiceType(),
                        R.string.troubleshooting_find_expert_url, R.string.troubleshooting_find_expert),
                        TroubleshootingCallNonHCFragment.TAG);
                break;
            default:
                break;
        }
    }

    private EntitlementNavigator.ServiceType getServiceType() {
        // Only the low water flow alert maps to the leak service; every other alert, the heating
        // alert included, maps to heating.
        return graph.getAlert() == TroubleshootingAlert.LOW_WATER_FLOW
                ? EntitlementNavigator.ServiceType.LEAK
                : EntitlementNavigator.ServiceType.HEATING;
    }

    private void showScreen(Fragment screen, String tag) {
        // The question list is hidden and the container shown, then the screen replaces whatever
        // screen the container held.
        findViewById(R.id.troubleshooting_scroll).setVisibility(View.GONE);
        findViewById(R.id.troubleshooting_screen_container).setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.troubleshooting_screen_container, screen, tag)
                .commit();
    }

    @Override
    public void setBackPressListener(BackPressListener listener) {
        backPressListener = listener;
        // A title resource of 0 keeps the current title.
        if (listener.getTitleRes() != 0) {
            title.setText(listener.getTitleRes());
        }
        findViewById(R.id.troubleshooting_back).setVisibility(listener.showsBackButton() ? View.VISIBLE : View.GONE);
    }

    /**
     * Back leaves the troubleshooting; a screen on show gets the back press first (and may set the result).
     */
    @Override
    public void onBackPressed() {
        if (backPressListener != null) {
            // Once a screen has registered, back always finishes the activity after the screen's
            // handler has run.
            backPressListener.onBackPressed();
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
