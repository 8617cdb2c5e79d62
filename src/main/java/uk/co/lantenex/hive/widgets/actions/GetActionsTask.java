/*
 * A headless JavaScript task named ActionsUpdateRequest. Its input map holds every extra of the
 * starting intent, such as the widget id put in by GetActionsCommand.
 */
package uk.co.lantenex.hive.widgets.actions;

import android.content.Intent;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

import uk.co.lantenex.hive.widgets.HeadlessJsTask;

public class GetActionsTask extends HeadlessJsTask {

    private static final String TASK_NAME = "ActionsUpdateRequest";

    @Override
    protected WritableMap getData(Intent intent) {
        return Arguments.fromBundle(intent.getExtras());
    }

    @Override
    protected String getTaskName() {
        return TASK_NAME;
    }
}
