/*
 * An activity offering debug feedback actions: opening the engineering menu, opening the
 * push-notification screen in debug builds, and on Lollipop and later a fixed-length screen
 * recording that is then offered for sending by mail. Recording starts only after the user grants
 * screen capture. onActivityResult obtains a MediaProjection, and startRecording then sets up a
 * notification, a countdown timer, a hardware H.264 encoder fed through a virtual display surface,
 * and an MP4 muxer. drainEncoder then polls the encoder on a main-looper handler every 10 ms and
 * writes the encoded samples to the muxer. When the countdown ends, releaseEncoders frees the
 * muxer, encoder, surface and projection and opens a send chooser for the video file.
 */
package de.evrirel.mmiapp.debug;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.bralator.sdk.utility.config.IApplicationAttributes;
import com.bralator.sdk.utility.injection.DaggerHelper;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.DateUtils;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.debug.gem.GreenEngineeringMenuActivity;
import de.evrirel.mmiapp.debug.push.PushNotificationActivity;

import java.io.File;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import javax.inject.Inject;

/**
 * This activity combines different possibilities to allow feedback messaging for a bug report. The following
 * options are implemented:
 * 1. Activation of the {@link GreenEngineeringMenuActivity}.
 * 2. Creation of a screen recording video, to show a bug in the app.
 * 3. Activation of the {@link PushNotificationActivity} (debug builds only).
 *
 */
public class FeedbackDialog extends Activity {

    /**
     * Filled by DaggerHelper.inject in onCreate and read immediately afterwards for the push
     * button check, so injection must come before that check.
     */
    @Inject
    IApplicationAttributes mApplicationAttributes;

    NotificationManager mNotificationManager;

    private NotificationCompat.Builder mNotifyBuilder;

    /**
     * A fixed id, so create, update and cancel all act on the same single notification.
     */
    private int mNotifyID = 1;

    /**
     * 6,000,000 bits per second, passed to the encoder as KEY_BIT_RATE.
     */
    public static final int VIDEO_BIT_RATE = 6000000;

    public static final int VIDEO_FRAME_RATE = 30;

    /**
     * Length of the countdown, in milliseconds, that ends the recording; 15000 ms gives fifteen
     * one-second ticks.
     */
    public static final int VIDEO_RECORDING_DURATION = 15000;

    private static final String VIDEO_MIME_TYPE = "video/avc";

    private static final String VIDEO_FILE_EXTENSION = ".mp4";

    /**
     * Read from the display metrics at recording start and used for both the encoder format and
     * the virtual display, so the two sizes match.
     */
    private int mScreenWidth;

    private int mScreenHeight;

    /**
     * Becomes true only after the encoder reports its output format and the track is added.
     * Samples are written, and stop is called, only while it is true.
     */
    private boolean mMuxerStarted = false;

    private File mVideoFile;

    private MediaProjectionManager mMediaProjectionManager;

    private MediaProjection mMediaProjection;

    private MediaMuxer mMuxer;

    private Surface mInputSurface;

    private MediaCodec mVideoEncoder;

    private MediaCodec.BufferInfo mVideoBufferInfo;

    /**
     * Stays -1 until the encoder's output format arrives. A second format change while it is
     * non-negative throws.
     */
    private int mTrackIndex = -1;

    /**
     * Bound to the main looper, so encoder draining runs on the UI thread, interleaved with the
     * countdown callbacks.
     */
    private final Handler mDrainHandler = new Handler(Looper.getMainLooper());

    private static final int REQUEST_CODE = 1;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DaggerHelper.inject(this);
        setContentView(R.layout.feedbackdialog);

        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        final Button gem = (Button) findViewById(R.id.gem);
        final Button push = (Button) findViewById(R.id.push);
        final Button dismiss = (Button) findViewById(R.id.dismiss);
        final Button record = (Button) findViewById(R.id.record);

        // MediaProjection needs API 21. On older devices the record button is hidden, gets no
        // listener, and mMediaProjectionManager stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mMediaProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            record.setOnClickListener(new RecordClickListener());
        } else {
            record.setVisibility(View.GONE);
        }

        gem.setOnClickListener(new GemClickListener());
        dismiss.setOnClickListener(new DismissClickListener());
        push.setOnClickListener(new PushNotificationClickListener());

        // The push notification button is only shown in debug builds.
        if (!mApplicationAttributes.getBuildType().equals("debug")) {
            push.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // If the result does not match, for example because the user denied capture, no recording
        // starts; finish is called in either case.
        if (REQUEST_CODE == requestCode && resultCode == Activity.RESULT_OK) {
            mMediaProjection = mMediaProjectionManager.getMediaProjection(resultCode, data);
            startRecording();
        }

        finish();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void startRecording() {
        Toast
                .makeText(FeedbackDialog.this,
                        "starte Video recording... (" + DateUtils.convertMillisToSeconds(VIDEO_RECORDING_DURATION) + " seconds).",
                        Toast.LENGTH_SHORT).show();

        // The name combines a string resource, the current time in milliseconds and .mp4, so each
        // recording gets its own file on external storage.
        mVideoFile =
                new File(Environment.getExternalStorageDirectory(), getString(R.string.debug_video_filename) + System.currentTimeMillis()
                        + VIDEO_FILE_EXTENSION);
        final String dstPath = mVideoFile.getAbsolutePath();
        createNotification();

        // Ticks every second. With 9400 ms left, for example, the notification shows 9 seconds,
        // because of integer division. onFinish ends the recording and removes the notification.
        new CountDownTimer(VIDEO_RECORDING_DURATION, 1000) {
            @Override
            public void onTick(final long millisUntilFinished) {
                updateNotification(millisUntilFinished / 1000);
                L.v("seconds remaining: " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                releaseEncoders();
                mNotificationManager.cancel(mNotifyID);
            }
        }.start();

        // Must be read before prepareVideoEncoder, which builds the encoder format from these
        // dimensions.
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;

        final DisplayManager displayManager = (DisplayManager) getSystemService(Context.DISPLAY_SERVICE);
        final Display display = displayManager.getDisplay(Display.DEFAULT_DISPLAY);
        if (display == null) {

            L.e("No display found.");
            finish();
            return;
        }

        prepareVideoEncoder();
        // prepareVideoEncoder leaves the encoder null when creating it throws an IOException.
        if (mVideoEncoder == null) {
            finish();
            return;
        }

        try {
            mMuxer = new MediaMuxer(dstPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (final IOException ioe) {
            L.e(ioe, "MediaMuxer creation failed");
            finish();
            return;
        }

        final int screenDensity = 1;
        final int flags = 0;
        // The virtual display renders the screen into the encoder's input surface. drainEncoder
        // then starts the polling loop that empties the encoder.
        mMediaProjection.createVirtualDisplay("Recording Display", mScreenWidth, mScreenHeight, screenDensity, flags, mInputSurface, null,
                null);
        drainEncoder();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void prepareVideoEncoder() {
        mVideoBufferInfo = new MediaCodec.BufferInfo();
        final MediaFormat format = MediaFormat.createVideoFormat(VIDEO_MIME_TYPE, mScreenWidth, mScreenHeight);
        final int frameRate = VIDEO_FRAME_RATE;
        // COLOR_FormatSurface is required because input arrives through createInputSurface rather
        // than through queued input buffers.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, VIDEO_BIT_RATE);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        format.setInteger("capture-rate", frameRate);
        // 1000000 / 30 = 33333 microseconds. If no new frame arrives within about one frame
        // interval, the encoder repeats the previous one, so a static screen still yields frames.
        format.setInteger("repeat-previous-frame-after", 1000000 / frameRate);
        format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 1);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1); // 1 seconds between I-frames

        try {
            mVideoEncoder = MediaCodec.createEncoderByType(VIDEO_MIME_TYPE);
            // Per MediaCodec's state rules, configure must precede createInputSurface, and
            // createInputSurface must precede start.
            mVideoEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mInputSurface = mVideoEncoder.createInputSurface();
            mVideoEncoder.start();

        } catch (final IOException e) {
            L.e(e, "MediaCodec creation failed");
        }
    }

    private Runnable mDrainEncoderRunnable = new Runnable() {
        public void run() {
            drainEncoder();
        }
    };

    /**
     * extracts all pending data from the encoder and forwards it to the muxer,
     * then schedules the next run.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean drainEncoder() {
        // Clears any pending run first, so at most one drain is queued at a time.
        mDrainHandler.removeCallbacks(mDrainEncoderRunnable);
        while (true) {
            // A timeout of 0 makes the dequeue non-blocking so the UI thread is not held up;
            // INFO_TRY_AGAIN_LATER ends this pass.
            final int bufferIndex = mVideoEncoder.dequeueOutputBuffer(mVideoBufferInfo, 0);

            if (bufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // nothing available yet
                break;

            } else if (bufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // should happen before receiving buffers, and should only happen once
                if (mTrackIndex >= 0) {
                    throw new RuntimeException("format changed twice");
                }
                // The muxer can only add the track once the encoder's actual output format is
                // known, which is why starting the muxer waits for this event.
                mTrackIndex = mMuxer.addTrack(mVideoEncoder.getOutputFormat());

                if (!mMuxerStarted && mTrackIndex >= 0) {
                    mMuxer.start();
                    mMuxerStarted = true;
                }

            } else if (bufferIndex < 0) {
                // let's ignore it

            } else {
                final ByteBuffer encodedData = mVideoEncoder.getOutputBuffer(bufferIndex);

                if (encodedData == null) {
                    throw new RuntimeException("couldn't fetch buffer at index " + bufferIndex);
                }

                // The codec-config data is already carried in the output format passed to
                // addTrack, so setting its size to zero keeps it from being written as a sample.
                if ((mVideoBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    mVideoBufferInfo.size = 0;
                }

                // Buffers that arrive before the muxer starts are dropped. Position and limit
                // confine the write to the valid range; for example, offset 0 and size 4096 write
                // bytes 0 to 4095.
                if (mVideoBufferInfo.size != 0 && mMuxerStarted) {
                    ((Buffer) encodedData).position(mVideoBufferInfo.offset);
                    ((Buffer) encodedData).limit(mVideoBufferInfo.offset + mVideoBufferInfo.size);

                    mMuxer.writeSampleData(mTrackIndex, encodedData, mVideoBufferInfo);
                }

                // Every dequeued buffer must be handed back whether it was written or not,
                // otherwise the encoder runs out of output buffers.
                mVideoEncoder.releaseOutputBuffer(bufferIndex, false);

                if ((mVideoBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    break; // out of while
                }
            }
        }

        // Reschedules itself 10 ms later, so draining continues until releaseEncoders removes the
        // callback.
        mDrainHandler.postDelayed(mDrainEncoderRunnable, 10);
        return false;
    }

    /**
     * releases encoders
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void releaseEncoders() {
        // Polling is stopped first so drainEncoder cannot reach the encoder or muxer after they
        // are released below.
        mDrainHandler.removeCallbacks(mDrainEncoderRunnable);

        if (mMuxer != null) {
            // MediaMuxer.stop is only valid after start, hence the flag check.
            if (mMuxerStarted) {
                mMuxer.stop();
            }
            mMuxer.release();
            mMuxer = null;
            mMuxerStarted = false;
        }

        if (mVideoEncoder != null) {
            mVideoEncoder.stop();
            mVideoEncoder.release();
            mVideoEncoder = null;
        }

        if (mInputSurface != null) {
            mInputSurface.release();
            mInputSurface = null;
        }

        // Stopping the projection ends the screen capture that fed the virtual display.
        if (mMediaProjection != null) {
            mMediaProjection.stop();
            mMediaProjection = null;
        }

        mVideoBufferInfo = null;
        mDrainEncoderRunnable = null;
        mTrackIndex = -1;

        // Offers the finished file through a chooser, with the recipient taken from the
        // bug_report_email resource and the type video/mp4.
        final Intent emailIntent = new Intent(Intent.ACTION_SEND);

        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {getString(R.string.bug_report_email)});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "MMI Connect Debug Video");
        emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(mVideoFile));
        emailIntent.setType("video/mp4");
        startActivity(Intent.createChooser(emailIntent, "Send Video via mail..."));
    }

    private void createNotification() {
        // Shown while the recording runs; updateNotification later replaces its text on each
        // countdown tick.
        mNotifyBuilder = new NotificationCompat.Builder(this).setContentTitle("MMI ScreenRecording").setContentText("starting recording...")
                .setSmallIcon(R.drawable.debug_record_icon);
        mNotificationManager.notify(mNotifyID, mNotifyBuilder.build());
    }

    private void updateNotification(final long seconds) {
        mNotifyBuilder.setContentText(seconds + " seconds left...");
        mNotificationManager.notify(mNotifyID, mNotifyBuilder.build());
    }

    /**
     * Click button listener for dismissing the dialog.
     */
    private class DismissClickListener implements View.OnClickListener {
        @Override
        public void onClick(final View v) {
            FeedbackDialog.this.finish();
        }
    }

    /**
     * Click button listener for launching the GEM activity.
     */
    private class GemClickListener implements View.OnClickListener {
        @Override
        public void onClick(final View view) {
            final Intent intent = new Intent(FeedbackDialog.this, GreenEngineeringMenuActivity.class);
            // NEW_TASK is added to the intent, and this activity finishes after launching it so it
            // does not remain in the back stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            FeedbackDialog.this.startActivity(intent);
            FeedbackDialog.this.finish();
        }
    }

    /**
     * Click button listener for launching the {@link PushNotificationActivity}.
     */
    private class PushNotificationClickListener implements View.OnClickListener {
        @Override
        public void onClick(final View view) {
            final Intent intent = new Intent(FeedbackDialog.this, PushNotificationActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            FeedbackDialog.this.startActivity(intent);
            FeedbackDialog.this.finish();
        }
    }

    /**
     * Click button listener for launching a screen capturing activity.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private class RecordClickListener implements View.OnClickListener {
        @Override
        public void onClick(final View v) {
            // The system consent screen returns its result to onActivityResult with REQUEST_CODE,
            // which is where recording actually begins.
            final Intent captureIntent = mMediaProjectionManager.createScreenCaptureIntent();
            startActivityForResult(captureIntent, REQUEST_CODE);
        }
    }
}
