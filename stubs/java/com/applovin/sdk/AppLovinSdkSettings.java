// Stand-in for the AppLovin SDK settings: only verbose logging.
package com.applovin.sdk;

public class AppLovinSdkSettings {
    private boolean verboseLogging;

    public boolean isVerboseLogging() {
        return verboseLogging;
    }

    public void setVerboseLogging(boolean verboseLogging) {
        this.verboseLogging = verboseLogging;
    }
}
