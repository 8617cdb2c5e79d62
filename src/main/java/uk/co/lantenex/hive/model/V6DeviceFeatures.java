/*
 * Adds V6 operations that change server state: contacts, PIN, password, system alerts, password
 * reset and hub reboot, plus refresh delegation to RefreshManager. Each write goes through a
 * controller singleton, and local state (V6Model or UserSessionManager) is updated only inside
 * onSuccess, after the server has accepted the change. Apart from retrievePin, whose failure posts
 * a ToastEvent, every callback posts its response event, marked not OK with the status code and
 * body on failure. The user-specific methods all act on the first user in V6Model.
 */
package uk.co.lantenex.hive.model;

import android.text.TextUtils;

import java.util.List;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.eventbus.core.EventBus;
import uk.co.lantenex.hive.eventbus.app.StatusMessageEvent;
import uk.co.lantenex.hive.eventbus.common.ToastEvent;
import uk.co.lantenex.hive.refresh.RefreshManager;
import uk.co.lantenex.hive.utils.logging.Logger;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.PasswordResetController;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.RefreshController;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.UserController;
import uk.co.lantenex.hive.v6sdk.network.ApiResponse;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.ContactEntity;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.objects.UserEntity;

public class V6DeviceFeatures extends V6BaseDeviceFeatures {

    private static final String TAG = V6DeviceFeatures.class.getName();

    /**
     * Controllers used only by this subclass for refresh, user and password requests.
     */
    private final RefreshController mRefreshController = RefreshController.getInstance();
    private final UserController mUserController = UserController.getInstance();
    private final PasswordResetController mPasswordResetController = PasswordResetController.getInstance();

    @Override
    public void deleteContact(final String id) {
        showSaving();
        mContactsController.deleteContact(id, new ResponseCallback<ApiResponse>(ApiResponse.class) {

            final EventGenericTextControlContactDeleted responseEvent = new EventGenericTextControlContactDeleted();

            @Override
            public void onSuccess(ApiResponse responseObj) {
                deleteContactFromModel(id);
                EventBus.post(responseEvent);
            }

            @Override
            public void onFailure(String statusCode, String responseMsg) {
                responseEvent.setIsOK(false);
                responseEvent.setStatusCodeAndBody(new String[]{statusCode, responseMsg});
                EventBus.post(responseEvent);
            }
        });
    }

    @Override
    public void addContact(final String name, final String number, final String cleansedNumber) {
        showSaving();
        mContactsController.addContact(name, number, new ResponseCallback<ContactEntity>(ContactEntity.class) {
            final EventGenericTextControlContactAdded responseEvent = new EventGenericTextControlContactAdded();

            @Override
            public void onSuccess(ContactEntity responseObj) {
                // addContactInModel expects name, number, id in that order.
                addContactInModel(responseObj.getContacts().get(0).getName(),
                        responseObj.getContacts().get(0).getMobile(),
                        responseObj.getContacts().get(0).getId());
                EventBus.post(responseEvent);
            }

            @Override
            public void onFailure(String statusCode, String responseMsg) {
                responseEvent.setIsOK(false);
                responseEvent.setStatusCodeAndBody(new String[]{statusCode, responseMsg});
                EventBus.post(responseEvent);
            }
        });
    }

    @Override
    public void editContact(final String name, final String number, final String cleansedNumber, final String id) {
        showSaving();
        mContactsController.updateContact(id, name, number, new ResponseCallback<ContactEntity>(ContactEntity.class) {
            final EventGenericTextControlContactEdited responseEvent = new EventGenericTextControlContactEdited();

            @Override
            public void onSuccess(ContactEntity responseObj) {
                editContactInModel(responseObj.getContacts().get(0).getId(),
                        responseObj.getContacts().get(0).getName(),
                        responseObj.getContacts().get(0).getMobile());
                EventBus.post(responseEvent);
            }

            @Override
            public void onFailure(String statusCode, String responseMsg) {
                responseEvent.setIsOK(false);
                responseEvent.setStatusCodeAndBody(new String[]{statusCode, responseMsg});
                EventBus.post(responseEvent);
            }
        });
    }

    @Override
    public void refresh(boolean showSignificantRefreshToUser) {
        Logger.log(TAG, "refresh()");
        RefreshManager.getInstance().refresh(showSignificantRefreshToUser);
    }

    @Override
    public void initialRefresh() {
        Logger.log(TAG, "initialRefresh()");
        RefreshManager.getInstance().initialRefresh();
    }

    @Override
    public void retrievePin() {
        // The pin is read back from the first user in V6Model rather than from the userEntity
        // argument of onSuccess.
        mRefreshController.getAndSaveUserProfilesAndWeather(new ResponseCallback<UserEntity>(UserEntity.class) {
            final DeviceFeatureInterface.EventGenericPinReceived responseEvent = new DeviceFeatureInterface.EventGenericPinReceived();

            @Override
            public void onSuccess(UserEntity userEntity) {
                List<UserEntity.User> users = mV6Model.getUserEntity().getUsers();
                UserEntity.User user = users.get(0);
                String anPIN = user.getPin();
                responseEvent.setReceivedPin(anPIN);
                EventBus.post(responseEvent);
            }

            @Override
            public void onFailure(String statusCode, String responseMsg) {
                EventBus.post(new ToastEvent(new String[]{statusCode, responseMsg}));
            }
        });
    }

    @Override
    public void setPin(final String newPin, String confirmPin) {
        // The constructor flag is TextUtils.isEmpty(newPin), which is true for both null and "".
        final EventGenericPinChanged responseEvent = new EventGenericPinChanged(TextUtils.isEmpty(newPin));

        // If either value is null, no request is made and success is reported at once; e.g. a null
        // newPin gives an event built with true and isOK true.
        if (newPin == null || confirmPin == null) {
            responseEvent.setIsOK(true);
            EventBus.post(responseEvent);
        } else {
            List<UserEntity.User> users = mV6Model.getUserEntity().getUsers();
            UserEntity.User user = users.get(0);
            String userId = user.getId();

            // The local pin is set and saved only after the server accepts the update, so a
            // failure leaves the stored pin unchanged.
            mUserController.updateUserPin(userId, newPin, new ResponseCallback<UserEntity>(UserEntity.class) {
                @Override
                public void onSuccess(UserEntity responseObj) {
                    // The first user is looked up again at callback time rather than reusing the
                    // one captured before the request.
                    List<UserEntity.User> users = mV6Model.getUserEntity().getUsers();
                    UserEntity.User user = users.get(0);
                    user.setPin(newPin);
                    mV6Model.save();
                    responseEvent.setIsOK(true);
                    EventBus.post(responseEvent);
                }

                @Override
                public void onFailure(String statusCode, String responseMsg) {
                    responseEvent.setIsOK(false);
                    responseEvent.setStatusCodeAndBody(new String[]{statusCode, responseMsg});
                    EventBus.post(responseEvent);
                }
            });
        }
    }

    @Override
    public void setPassword(String oldPassword, final String newPassword, String newPasswordConfirmation) {
        // On success the new password is placed in the event and passed to UserSessionManager; a
        // failure leaves the session credentials as they were.
        showSaving();
        List<UserEntity.User> users = mV6Model.getUserEntity().getUsers();
        UserEntity.User user = users.get(0);
        String userID = user.getId();

        mPasswordResetController.updatePassword(userID, oldPassword, newPassword, new ResponseCallback<UserEntity>(UserEntity.class) {
            final EventGenericPasswordChanged responseEvent = new EventGenericPasswordChanged();
            @Override
            public void onSuccess(UserEntity responseObj) {
                responseEvent.setNewPassword(newPassword);
                mCredentialsManager.updatePassword(newPassword);
                EventBus.post(responseEvent);
            }

            @Override
            public void onFailure(String statusCode, String responseMsg) {
                responseEvent.setIsOK(false);
                responseEvent.setStatusCodeAndBody(new String[]{statusCode, responseMsg});
                EventBus.post(responseEvent);
            }
        });
    }

    @Override
    public void setSystemAlerts(final boolean warningsEmail) {
        // Builds new alert settings from the current ones with only warningsEmail changed and
        // sends them. They replace the first user's settings and are saved only after success, so
        // on failure the user keeps the old settings. isWarningAlertsOn reads back this same flag.
        List<UserEntity.User> users = mV6Model.getUserEntity().getUsers();
        UserEntity.User user = users.get(0);
        String userId = user.getId();

        final EventGenericSystemAlertChanged responseEvent = new EventGenericSystemAlertChanged();

        UserEntity.SystemAlerts systemAlerts = user.getAlertSettings();
        final UserEntity.SystemAlerts updatedSystemAlerts = UserEntity.SystemAlerts.createFrom(systemAlerts);
        updatedSystemAlerts.setWarningsEmail(warningsEmail);
        mUserController.updateUserSystemAlerts(userId, updatedSystemAlerts, new ResponseCallback<UserEntity>(UserEntity.class) {
            @Override
            public void onSuccess(UserEntity responseObj) {
                List<UserEntity.User> users = mV6Model.getUserEntity().getUsers();
                UserEntity.User user = users.get(0);
                user.setAlertSettings(updatedSystemAlerts);
                mV6Model.save();
                responseEvent.setIsOK(true);
                EventBus.post(responseEvent);
            }

            @Override
            public void onFailure(String statusCode, String responseMsg) {
                responseEvent.setIsOK(false);
                responseEvent.setStatusCodeAndBody(new String[]{statusCode, responseMsg});
                EventBus.post(responseEvent);
            }
        });
    }

    @Override
    public void resetPassword(String emailAddress) {
        // Shows the sending status before the request. This path needs only the email address and
        // reads no user from the model.
        EventBus.post(new StatusMessageEvent(R.string.sending));
        mPasswordResetController.resetPassword(emailAddress, new ResponseCallback<ApiResponse>(ApiResponse.class) {
           final EventGenericResetPassword responseEvent = new EventGenericResetPassword();

            @Override
            public void onSuccess(ApiResponse responseObj) {
                EventBus.post(responseEvent);
            }

            @Override
            public void onFailure(String statusCode, String responseMsg) {
                responseEvent.setIsOK(false);
                responseEvent.setStatusCodeAndBody(new String[]{statusCode, responseMsg});
                EventBus.post(responseEvent);
            }
        });
    }

    @Override
    public void rebootHub() {
        // Shows the rebooting status before dispatch. The hub controller is called without a hub
        // id, the NodeEntity reply is ignored, and only the outcome is reported through
        // EventRebootSent.
        EventBus.post(new StatusMessageEvent(R.string.rebooting));
        // The callback is built before dispatch, and both of its branches post the same event
        // instance.
        ResponseCallback<NodeEntity> callback = new ResponseCallback<NodeEntity>(NodeEntity.class) {
            final EventRebootSent eventReboot = new EventRebootSent();

            @Override
            public void onSuccess(NodeEntity response) {
                EventBus.post(eventReboot);
            }

            @Override
            public void onFailure(String status, String response) {
                eventReboot.setIsOK(false);
                eventReboot.setStatusCodeAndBody(new String[]{status, response});
                EventBus.post(eventReboot);
            }
        };
        mHubController.rebootHub(callback);
    }
}
