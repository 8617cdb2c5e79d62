package uk.co.lantenex.hive.api.beekeeper.clients.attributes.response;

/**
 * The platform's answer to saving the dashboard layout (the app reads only its status).
 */
public class DashboardConfigSaveResult {
}
