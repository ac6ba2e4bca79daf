/*
 * Static helpers, each making exactly one Android platform call or constructor invocation, so that
 * calling code reaches those APIs through a plain static method.
 */
package androidx.tracing;

import android.app.Notification;
import android.app.job.JobInfo;
import android.media.MediaCodec;
import android.media.metrics.PlaybackMetrics;
import android.net.Uri;
import android.view.WindowManager;

import androidx.work.impl.foreground.SystemForegroundService;

import dalvik.system.DelegateLastClassLoader;

public final /* synthetic */ class Trace$$ExternalSyntheticApiModelOutline0 {
    public static void m(SystemForegroundService systemForegroundService, int i, Notification notification, int i2) {
        // The third argument is the foreground service type, passed through unchanged.
        systemForegroundService.startForeground(i, notification, i2);
    }

    public static /* synthetic */ JobInfo.TriggerContentUri m(Uri uri, int i) {
        return new JobInfo.TriggerContentUri(uri, i);
    }

    public static /* synthetic */ void m_2() {
    }

    public static /* synthetic */ void m$1() {
    }

    public static /* synthetic */ MediaCodec.CryptoInfo.Pattern m(int i, int i2) {
        // The first argument is the number of encrypted blocks and the second the number of clear
        // blocks that follow in each repeating pattern.
        return new MediaCodec.CryptoInfo.Pattern(i, i2);
    }

    public static /* synthetic */ PlaybackMetrics.Builder m() {
        return new PlaybackMetrics.Builder();
    }

    public static /* synthetic */ DelegateLastClassLoader m(String str, ClassLoader classLoader) {
        // The loader searches its own dex path before delegating to the given parent.
        return new DelegateLastClassLoader(str, classLoader);
    }

    public static /* synthetic */ void m(WindowManager.LayoutParams layoutParams, int i) {
        // This sets how the window is laid out relative to a display cutout.
        layoutParams.layoutInDisplayCutoutMode = i;
    }
}
