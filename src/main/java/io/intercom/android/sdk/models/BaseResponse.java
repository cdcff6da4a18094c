package io.intercom.android.sdk.models;

import io.intercom.android.sdk.identity.AppConfig;

/**
 * What every answer of the server carries besides its own data: the session config and the app's settings.
 */
public class BaseResponse {
    private final Config config;
    private final AppConfig app;
    private final TeamPresence teamPresence;

    protected BaseResponse(Builder builder) {
        config = builder.config == null ? new Config() : builder.config;
        app = builder.app;
        teamPresence = builder.teamPresence;
    }

    public Config getConfig() {
        return config;
    }

    public AppConfig getApp() {
        return app;
    }

    public TeamPresence getTeamPresence() {
        return teamPresence;
    }

    public static class Builder {
        Config config;
        AppConfig app;
        TeamPresence teamPresence;

        public BaseResponse build() {
            return new BaseResponse(this);
        }
    }
}
