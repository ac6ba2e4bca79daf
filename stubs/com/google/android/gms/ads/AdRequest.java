// Stand-in for the ad service's client library, which is not rebuilt here: just enough for the
// app's calls to compile and run.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
