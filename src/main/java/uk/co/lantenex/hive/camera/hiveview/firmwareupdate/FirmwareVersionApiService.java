package uk.co.lantenex.hive.camera.hiveview.firmwareupdate;

import h.Response;
import h.c.GET;
import h.c.Path;

public interface FirmwareVersionApiService {

    @GET(a = "firmware/cameras/{id}")
    d.b.y<Response<FirmwareVersion>> checkFirmware(@Path(a = "id") String camera);

}
