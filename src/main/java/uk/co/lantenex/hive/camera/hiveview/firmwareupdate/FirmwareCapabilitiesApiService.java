package uk.co.lantenex.hive.camera.hiveview.firmwareupdate;

import h.Response;
import h.c.GET;
import h.c.Path;

import uk.co.lantenex.hive.camera.hiveview.livestream.CameraCapabilities;

public interface FirmwareCapabilitiesApiService {

    @GET(a = "firmware/capabilities/cameras/{id}")
    d.b.y<Response<CameraCapabilities>> getCapabilities(@Path(a = "id") String camera);

}
