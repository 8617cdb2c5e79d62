package uk.co.lantenex.hive.camera.hiveview.firmwareupdate;

import h.Response;
import h.c.GET;
import h.c.Path;

public interface FirmwareUpgradeRequiredApiService {

    @GET(a = "upgrade/check/camera/{id}/model/{model}/version/{fullVersion}")
    d.b.y<Response<UpgradeCheckResult>> checkFirmware(@Path(a = "id") String cameraId, @Path(a = "model") String model, @Path(a = "fullVersion") String fullVersion);

}
