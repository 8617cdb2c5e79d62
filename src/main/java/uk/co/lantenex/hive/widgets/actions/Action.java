/*
 * An immutable action value, made of an id, a name and a trigger state, that can be passed between
 * components as a Parcelable. A change of state is made by building a new Action.
 */
package uk.co.lantenex.hive.widgets.actions;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A Hive action shown on the actions widget, and where its triggering stands.
 */
public class Action implements Parcelable {

    public enum State {
        NONE,
        TRIGGERED,
        SUCCESS,
        ERROR
    }

    public static final Creator<Action> CREATOR = new Creator<Action>() {
        @Override
        public Action createFromParcel(Parcel in) {
            // Reads in the order writeToParcel writes, id, name and then the state's name, so the
            // two must change together. An unknown state name makes valueOf throw.
            return new Action(in.readString(), in.readString(), State.valueOf(in.readString()));
        }

        @Override
        public Action[] newArray(int size) {
            return new Action[size];
        }
    };

    private final String mId;
    private final String mName;
    private final State mState;

    public Action(String id, String name) {
        // An action built without a state starts as NONE.
        this(id, name, State.NONE);
    }

    public Action(String id, String name, State state) {
        mId = id;
        mName = name;
        mState = state;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public State getState() {
        return mState;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mName);
        dest.writeString(mState.name());
    }
}
