package uk.co.lantenex.hive.camera.hiveview.firmwareupdate;

import h.Response;
import h.c.Body;
import h.c.Path;

public interface FirmwareUpgradeApiService {

    @h.c.o(a = "upgrade/cameras/{id}")
    d.b.y<Response<Void>> upgrade(@Path(a = "id") String cameraId, @Body UpgradeRequest upgradeRequest);

}
