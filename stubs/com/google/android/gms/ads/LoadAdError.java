// Stand-in for the ad service's load error type; the stand-in never fails to load.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
