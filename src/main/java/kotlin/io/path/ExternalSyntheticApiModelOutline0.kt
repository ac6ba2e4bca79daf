/*
 * Stateless static helpers that build Android audio and media-metrics builders, codec performance
 * points and file-system exceptions, or mark an app bar as a keyboard navigation cluster. Each
 * method acts alone, with no shared state and no required call order.
 */
package kotlin.io.path

import android.media.AudioTrack
import android.media.MediaCodecInfo
import android.media.metrics.NetworkEvent
import android.media.metrics.PlaybackErrorEvent
import android.media.metrics.PlaybackStateEvent
import android.media.metrics.TrackChangeEvent
import com.google.android.material.appbar.AppBarLayout
import java.nio.file.FileSystemException

object `LinkFollowing$$ExternalSyntheticApiModelOutline0` {
    @JvmStatic
    fun m(): AudioTrack.Builder {
        return AudioTrack.Builder()
    }

    @JvmStatic
    fun m(i: Int, i2: Int, i3: Int): MediaCodecInfo.VideoCapabilities.PerformancePoint {
        // The three integers are passed through in order as width, height and frame rate.
        return MediaCodecInfo.VideoCapabilities.PerformancePoint(i, i2, i3)
    }

    @JvmStatic
    fun m_2(): NetworkEvent.Builder {
        return NetworkEvent.Builder()
    }

    @JvmStatic
    fun m_3(): PlaybackErrorEvent.Builder {
        return PlaybackErrorEvent.Builder()
    }

    @JvmStatic
    fun m_4(): PlaybackStateEvent.Builder {
        return PlaybackStateEvent.Builder()
    }

    @JvmStatic
    fun m(i: Int): TrackChangeEvent.Builder {
        // The integer is passed through as the builder's track type.
        return TrackChangeEvent.Builder(i)
    }

    @JvmStatic
    fun m_5() {
    }

    @JvmStatic
    fun m(str: String?): FileSystemException {
        // A null string is passed through as the exception's file name.
        return FileSystemException(str)
    }

    @JvmStatic
    fun m(appBarLayout: AppBarLayout, z: Boolean) {
        appBarLayout.setKeyboardNavigationCluster(z)
    }

    @JvmStatic
    fun `m$1`() {
    }

    @JvmStatic
    fun `m$2`() {
    }
}
