package uk.co.lantenex.hive.ui.dashboard;

import d.b.y;

import h.c.o;
import h.c.s;

import uk.co.lantenex.hive.api.beekeeper.clients.attributes.model.DashboardConfig;
import uk.co.lantenex.hive.api.beekeeper.clients.attributes.response.DashboardConfigSaveResult;

public interface DashboardApiService {

    @o(a = "user/{userId}/attributes/dashboard-config")
    y<h.m<DashboardConfigSaveResult>> postDashboardConfig(@s(a = "userId") String userId, @h.c.a_2 DashboardConfig dashboardConfig);

    @h.c.f_2(a = "user/{userId}/attributes/dashboard-config")
    y<h.m<DashboardConfig>> getDashboardConfig(@s(a = "userId") String userId);

}
