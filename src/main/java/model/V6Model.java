package model;

import javax.inject.Inject;

import model.di.ForV6Sdk;
import uk.co.lantenex.hive.v6sdk.store.StoreFactory;
import model.di.V6SdkInjectHelper;
import model.modelstore.Store;
import model.validation.UserEntityValidator;

import uk.co.lantenex.hive.v6sdk.ApiEndpoints;
import uk.co.lantenex.hive.v6sdk.objects.ContactEntity;
import uk.co.lantenex.hive.v6sdk.objects.DeviceTokenResponseEntity;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.objects.RuleEntity;
import uk.co.lantenex.hive.v6sdk.objects.UserEntity;
import uk.co.lantenex.hive.v6sdk.objects.WeatherEntity;

/**
 * What the platform told the app about the signed in user's home: the nodes, the user, contacts, rules, weather
 * and the registered push token. Each is kept in its own store and survives a restart once {@link #save()}d.
 */
public class V6Model {

    private static V6Model sInstance;

    @Inject
    @ForV6Sdk
    StoreFactory mStoreFactory;

    private final UserEntityValidator mUserEntityValidator = new UserEntityValidator();

    private final Store<NodeEntity> mNodeStore;
    private final Store<UserEntity> mUserStore;
    private final Store<ContactEntity> mContactStore;
    private final Store<RuleEntity> mRuleStore;
    private final Store<WeatherEntity> mWeatherStore;
    private final Store<DeviceTokenResponseEntity> mDeviceTokenStore;

    private NodeEntity mNodeEntity;
    private UserEntity mUserEntity;
    private ContactEntity mContactEntity;
    private RuleEntity mRuleEntity;
    private WeatherEntity mWeatherEntity;
    private DeviceTokenResponseEntity mDeviceTokenEntity;

    private V6Model() {
        // Injection must run first, because mStoreFactory is null until it does.
        V6SdkInjectHelper.getV6SdkComponent(ApiEndpoints.getContext()).inject(this);
        mNodeStore = mStoreFactory.create(NodeEntity.class);
        mUserStore = mStoreFactory.create(UserEntity.class);
        mContactStore = mStoreFactory.create(ContactEntity.class);
        mRuleStore = mStoreFactory.create(RuleEntity.class);
        mWeatherStore = mStoreFactory.create(WeatherEntity.class);
        mDeviceTokenStore = mStoreFactory.create(DeviceTokenResponseEntity.class);

        // Each store's saved entity is read once, here. Any of them may be null, and the getters
        // below cover that with empty entities.
        mNodeEntity = mNodeStore.get();
        mUserEntity = mUserStore.get();
        mContactEntity = mContactStore.get();
        mRuleEntity = mRuleStore.get();
        mWeatherEntity = mWeatherStore.get();
        mDeviceTokenEntity = mDeviceTokenStore.get();
    }

    /**
     * Synchronized so that concurrent first calls build a single instance and a single set of
     * stores.
     */
    public static synchronized V6Model getInstance() {
        if (sInstance == null) {
            sInstance = new V6Model();
        }
        return sInstance;
    }

    /** @return the user's nodes; an empty entity before they are loaded */
    public NodeEntity getNodeEntity() {
        // The empty entity is kept, so later edits made to it are written by save().
        if (mNodeEntity == null) {
            mNodeEntity = new NodeEntity();
        }
        return mNodeEntity;
    }

    public void setNodeEntity(NodeEntity nodeEntity) {
        mNodeEntity = nodeEntity;
    }

    public UserEntity getUserEntity() {
        return mUserEntity;
    }

    /**
     * @throws RuntimeException when the entity lacks what a signed in user must have
     */
    public void setUserEntity(UserEntity userEntity) {
        // Validation runs before assignment, so an invalid entity throws and leaves the previous
        // one in place. Null skips validation and clears the user.
        if (userEntity != null) {
            mUserEntityValidator.validate(userEntity);
        }
        mUserEntity = userEntity;
    }

    public boolean isUserEntityValid() {
        try {
            mUserEntityValidator.validate(mUserEntity);
            return true;
        } catch (RuntimeException invalid) {
            return false;
        }
    }

    /** @return the user's contacts; an empty entity before they are loaded */
    public ContactEntity getContactEntity() {
        if (mContactEntity == null) {
            mContactEntity = new ContactEntity();
        }
        return mContactEntity;
    }

    public void setContactEntity(ContactEntity contactEntity) {
        mContactEntity = contactEntity;
    }

    /** @return the user's rules; an empty entity before they are loaded */
    public RuleEntity getRuleEntity() {
        if (mRuleEntity == null) {
            mRuleEntity = new RuleEntity();
        }
        return mRuleEntity;
    }

    public void setRuleEntity(RuleEntity ruleEntity) {
        mRuleEntity = ruleEntity;
    }

    public void setWeatherEntity(WeatherEntity weatherEntity) {
        mWeatherEntity = weatherEntity;
    }

    /** @return this device's push token as the cloud registered it, null until it is */
    public DeviceTokenResponseEntity getDeviceTokenEntity() {
        return mDeviceTokenEntity;
    }

    public void setDeviceTokenEntity(DeviceTokenResponseEntity deviceTokenEntity) {
        mDeviceTokenEntity = deviceTokenEntity;
    }

    /** Writes what the model holds to its stores. */
    public synchronized void save() {
        // Every store is written on each call, and null entities are staged as well.
        saveTo(mNodeStore, mNodeEntity);
        saveTo(mUserStore, mUserEntity);
        saveTo(mContactStore, mContactEntity);
        saveTo(mRuleStore, mRuleEntity);
        saveTo(mWeatherStore, mWeatherEntity);
        saveTo(mDeviceTokenStore, mDeviceTokenEntity);
    }

    private static <T> void saveTo(Store<T> store, T data) {
        // Staged and then saved, one store at a time, before the next store is written.
        store.stage(data);
        store.save();
    }
}
