/*
 * Request body carrying a camera id and a time zone, serialised under the keys cameraId and
 * timeZone.
 */
package uk.co.lantenex.hive.v65sdk.parsers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import uk.co.lantenex.hive.v6sdk.objects.BaseAPIEntity;

public class InitialiseHiveCamObject extends BaseAPIEntity {

    @Expose
    @SerializedName("cameraId")
    private String mCameraId;

    @Expose
    @SerializedName("timeZone")
    private String mTimeZone;

    /**
     * Both values are stored exactly as passed, without checks.
     */
    public InitialiseHiveCamObject(String cameraId, String timeZome) {
        mCameraId = cameraId;
        mTimeZone = timeZome;
    }

}
