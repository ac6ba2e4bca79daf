// Stand-in for the ad service's error type; the stand-in never fails, so nothing creates one.
package com.google.android.gms.ads;

public class AdError {
}
