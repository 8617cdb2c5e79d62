/*
 * Keeps push-notification state in one process-wide instance and mirrors it to private
 * SharedPreferences as JSON. That state is a token and its type, a notification id, and a map of
 * NotificationData per node type. initialise must run before getInstance returns anything but
 * null, and each call to it reloads the stored data into the existing instance. Every setter and
 * removeNotification writes the whole model back at once. Gson only sees the four @Expose fields,
 * so the preferences and Gson references stay out of the JSON.
 */
package uk.co.lantenex.hive.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.HashMap;

import uk.co.lantenex.hive.utils.logging.Logger;
import uk.co.lantenex.hive.notifications.model.NotificationData;
import uk.co.lantenex.hive.v6sdk.util.NodeTypes;

public class PushNotificationsModel {

    /**
     * Used both as the preferences file name and as the single key the JSON is stored under.
     */
    private static final String SHARED_PREF_NAME = "notificationModel";

    private static final String TAG = PushNotificationsModel.class.getSimpleName();

    private static PushNotificationsModel sInstance;

    private final SharedPreferences sharedPreferencesInstance;

    private final Gson gson;

    @Expose
    private final HashMap<NodeTypes, NotificationData> mNotification;

    @Expose
    private String mToken;

    @Expose
    private String mTokenType;

    @Expose
    private int mPushNotificationId;

    private PushNotificationsModel(final Context context) {
        this.sharedPreferencesInstance = context
                .getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // Restricts reading and writing to @Expose fields; by default Gson would also walk the
        // SharedPreferences and Gson fields.
        this.gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        this.mNotification = new HashMap<NodeTypes, NotificationData>();
    }

    public static void initialise(Context context) {
        // Only the first call binds a Context. Later calls ignore their argument but still reload,
        // replacing in-memory values with the last saved ones.
        if (sInstance == null) {
            sInstance = new PushNotificationsModel(context);
        }
        sInstance.load();
    }

    public static PushNotificationsModel getInstance() {
        return sInstance;
    }

    public String getToken() {
        return mToken;
    }

    public String getTokenType() {
        return mTokenType;
    }

    public void setToken(final String token, final String tokenType) {
        this.mToken = token;
        this.mTokenType = tokenType;
        save();
    }

    public int getNotificationId() {
        return mPushNotificationId;
    }

    public void setNotificationId(int notificationId) {
        this.mPushNotificationId = notificationId;
        save();
    }

    /**
     * Returns the live map, so changes made through it are not persisted until save runs.
     */
    public HashMap<NodeTypes, NotificationData> getNotifications() {
        return mNotification;
    }

    public void removeNotification(final NodeTypes nodeType) {
        mNotification.remove(nodeType);
        save();
    }

    public NotificationData getNotificationData(final NodeTypes nodeType) {
        return mNotification.get(nodeType);
    }

    public void setNotificationData(NodeTypes nodeType, NotificationData nodeData) {
        mNotification.put(nodeType, nodeData);
        save();
    }

    public void save() {
        // Serialises the singleton rather than this; the two are the same object once initialise
        // has run.
        final String data = gson.toJson(sInstance);
        sharedPreferencesInstance.edit().putString(SHARED_PREF_NAME, data).apply();
    }

    /**
     * The notification id is kept; the cleared state is persisted through resetData.
     */
    public void clearAndResetData() {
        mToken = null;
        mTokenType = null;
        mNotification.clear();
        resetData();
    }

    public boolean load() {
        final String data = sharedPreferencesInstance.getString(SHARED_PREF_NAME, null);
        // False when nothing is stored yet or parsing throws. Either way the current fields stay
        // unchanged, because no assignment happens before the parse completes.
        return data != null && sInstance.setDataFromJson(data);
    }

    public boolean setDataFromJson(final String data) {
        try {
            final PushNotificationsModel notificationsModel = gson.fromJson(data, PushNotificationsModel.class);
            mToken = notificationsModel.mToken;
            mTokenType = notificationsModel.mTokenType;
            mPushNotificationId = notificationsModel.mPushNotificationId;
            // A stored map replaces the current entries wholesale, while JSON without the map
            // leaves them untouched. The token, type and id are overwritten whenever parsing
            // succeeds.
            if(null != notificationsModel.mNotification) {
                mNotification.clear();
                mNotification.putAll(notificationsModel.mNotification);
            }
            return true;
        } catch (final Exception e) {
            Logger.e(TAG, "Error loading push notifications model");
        }
        return false;
    }

    public void resetData() {
        Logger.d(TAG, "reset data at " + new Date().toString());
        save();
    }
}
