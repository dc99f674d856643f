/* Stand-in for the StartApp ads SDK (not served here): a plain ad stand-in, not the real SDK. */
package com.startapp.android.publish.ads.splash;

public class SplashConfig {

    public enum Theme { OCEAN }

    public enum Orientation { PORTRAIT }

    public SplashConfig setTheme(Theme theme) {
        return this;
    }

    public SplashConfig setAppName(String appName) {
        return this;
    }

    public SplashConfig setLogo(int logo) {
        return this;
    }

    public SplashConfig setOrientation(Orientation orientation) {
        return this;
    }
}
