// Stand-in for the StartApp SDK, which cannot be had here: a network with no ad to serve.
package com.startapp.android.publish.ads.splash;

public class SplashConfig {
    public enum Orientation {
        PORTRAIT, LANDSCAPE
    }

    public enum Theme {
        GLOOMY
    }

    public SplashConfig setTheme(Theme theme) {
        return this;
    }

    public SplashConfig setLogo(int resId) {
        return this;
    }

    public SplashConfig setAppName(String appName) {
        return this;
    }

    public SplashConfig setOrientation(Orientation orientation) {
        return this;
    }
}
