/*
 * Video renderer for ExoPlayer that raises the codec's maximum width and height for one named
 * decoder on platform levels up to 25, and returns the computed limits unchanged for every other
 * codec.
 */
package com.player.framework.view.mediaview;

import android.content.Context;
import android.os.Handler;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.MediaCodecVideoRenderer;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

public class MyVideoRenderer extends MediaCodecVideoRenderer {

    public MyVideoRenderer(Context context, MediaCodecSelector mediaCodecSelector, Handler eventHandler, VideoRendererEventListener eventListener) {
        // 5000 is the allowed joining time in milliseconds, false turns off decoder fallback, and
        // 50 is how many dropped frames trigger a notification.
        super(context, mediaCodecSelector, 5000, false, eventHandler, eventListener, 50);
    }

    @Override
    protected CodecMaxValues getCodecMaxValues(MediaCodecInfo codecInfo, Format format,
                                               Format[] streamFormats) {

        CodecMaxValues codecMaxValues = super.getCodecMaxValues(codecInfo, format, streamFormats);

        // Raise the max size limits for this Amlogic decoder on older Android versions
        if("OMX.amlogic.avc.decoder.awesome".equals(codecInfo.name) && Util.SDK_INT <= 25 && (codecMaxValues.width < 1920 || codecMaxValues.height < 1080+9)) {
            // Each dimension is raised on its own and the input size is kept. For example, limits
            // of 1280×720 become 1920×1089, while a width of 3840 is kept as it is.
            return new CodecMaxValues(Math.max(codecMaxValues.width, 1920), Math.max(codecMaxValues.height, 1080+9), codecMaxValues.inputSize);
        }

        return codecMaxValues;
    }
}
