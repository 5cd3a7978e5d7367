/*
 * Shows a full-screen portrait camera preview, records an MPEG-4 clip with sound to the file path
 * passed in the starting intent, and returns either that path or a video picked through a chooser.
 * onCreate reads the path and wires the buttons, onResume opens and configures the camera, and
 * surfaceChanged attaches the preview once both a camera and a surface exist. The start/stop
 * button toggles the recording flag; after a stop, select returns the path with RESULT_OK and
 * unselect deletes the file and restarts the preview. The camera is freed on pause and when the
 * surface is destroyed, and the close, select and chooser paths free the recorder and camera
 * before finishing.
 */
package com.dradetia.orcameralib;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseIntArray;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VideoRecorderActivity extends AppCompatActivity implements SurfaceHolder.Callback {
  public static String EXTRA_VIDEO_PATH = "EXTRA_VIDEO_PATH";
  /**
   * Maps the display rotation to the degrees used for both the preview orientation and the
   * recorder's orientation hint; for example, ROTATION_0 looks up 90.
   */
  private static final SparseIntArray orientationMap = new SparseIntArray();

  static {
    orientationMap.append(Surface.ROTATION_0, 90);
    orientationMap.append(Surface.ROTATION_90, 0);
    orientationMap.append(Surface.ROTATION_180, 270);
    orientationMap.append(Surface.ROTATION_270, 180);
  }

  /////////////////////////////////////////////////////////////////////////////
  private boolean recording = false;

  private MediaRecorder mediaRecorder;
  private SurfaceView surfaceView;
  private SurfaceHolder surfaceHolder;
  private ImageView startStopButton, selectButton, unselectButton;
  private Camera camera = null;
  private Camera.Size previewSize = null;
  private int cameraId = 0;
  /**
   * Overwritten in onCreate by the EXTRA_VIDEO_PATH extra of the starting intent.
   */
  private String outputPath = "";

  private void configureWindow() {
    // requestWindowFeature must run before setContentView, which is why onCreate calls this method
    // first.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    getWindow().setFormat(PixelFormat.TRANSLUCENT);

  }

  private void initViews() {
    // Setup surface view and button
    surfaceView = (SurfaceView) findViewById(R.id.surfaceview);

    startStopButton = (ImageView) findViewById(R.id.iv_start_stop);
    startStopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!recording) {
                    startRecording();
                } else {
                    stopRecording();
                }
            }
    });

    selectButton = (ImageView) findViewById(R.id.iv_select);
    selectButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Frees the recorder and camera before finishing, so the camera is not left held when the
        // result is delivered.
        releaseResources();

        Intent intent = new Intent();
        intent.putExtra(VideoRecorderActivity.EXTRA_VIDEO_PATH, outputPath);
        intent.setData(null);
        VideoRecorderActivity.this.setResult(Activity.RESULT_OK, intent);
        VideoRecorderActivity.this.finish();
      }
    });
    unselectButton = (ImageView) findViewById(R.id.iv_unselect);
    unselectButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // stopRecording stopped the preview, so it is restarted here before the recorded file is
        // discarded.
        camera.startPreview();
        File file = new File(outputPath);
        if (file.exists()) {
          file.delete();
        }
        selectButton.setVisibility(View.GONE);
        unselectButton.setVisibility(View.GONE);
      }
    });

    findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        releaseResources();
        finish();
      }
    });

    findViewById(R.id.iv_select_gallery).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openGallery();
      }
    });

    // The surface callbacks, not this method, set the surfaceHolder field that recording and
    // preview depend on.
    SurfaceHolder holder = surfaceView.getHolder();
    holder.setFormat(PixelFormat.TRANSPARENT);
    holder.setKeepScreenOn(true);
    holder.addCallback(this);
  }

  private void openGallery() {
    Intent intent = new Intent();
    intent.setAction(Intent.ACTION_GET_CONTENT);
    intent.addCategory(Intent.CATEGORY_OPENABLE);
    intent.setType("video/*");
    // Request code 3 is the one onActivityResult checks for.
    startActivityForResult(Intent.createChooser(intent, "Image Chooser"), 3);
  }

  private void setupCamera() {
    // Open Camera
    camera = Camera.getNumberOfCameras() == 2 ? Camera.open(cameraId) : Camera.open();

    // Choose Preview Size ...
    Comparator<Camera.Size> comparator = new SizeComparator();
    Camera.Parameters parameters = camera.getParameters();

    // ... once we paid the cost of sorting, we cache the preview camera size
    if (previewSize == null) {
      List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();

      // The sort is ascending by width, so the loop picks the narrowest size of at least 800x480;
      // for example, from 640x480, 1280x720 and 1920x1080 it picks 1280x720. If none qualifies,
      // the narrowest size is used.
      Collections.sort(supportedPreviewSizes, comparator);

      for (int i = 0; i < supportedPreviewSizes.size(); i++) {
        Camera.Size size = supportedPreviewSizes.get(i);

        if (size.width >= 800 && size.height >= 480) {
          previewSize = size;

          break;
        }
      }

      if (previewSize == null) {
        previewSize = supportedPreviewSizes.get(0);
      }
    }

    // Let's set up focus mode
    List<String> supportedFocusModes = parameters.getSupportedFocusModes();
    String mode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;

    if (supportedFocusModes != null && supportedFocusModes.contains(mode)) {
      parameters.setFocusMode(mode);
    }

    parameters.setPreviewSize(previewSize.width, previewSize.height);
    camera.setParameters(parameters);

    // Match the preview orientation to the screen rotation
    int rotation = getWindowManager().getDefaultDisplay().getRotation();
    int degrees = orientationMap.get(rotation);

    camera.setDisplayOrientation(degrees);
  }

  /**
   * Orders sizes by width alone: equal widths compare as 0 whatever their heights.
   */
  private class SizeComparator implements Comparator<Camera.Size> {
    public int compareSizes(Camera.Size one, Camera.Size another) {
      if (one.width == another.width)
        return 0;
      if (one.width > another.width)
        return 1;
      else
        return -1;
    }

    @Override
    public int compare(Camera.Size one, Camera.Size another) {
      return compareSizes(one, another);
    }
  }

  private void startRecording() {
    selectButton.setVisibility(View.GONE);
    unselectButton.setVisibility(View.GONE);

    // The recorder is created once and reused; stopRecording resets it to idle instead of
    // releasing it.
    if (mediaRecorder == null) {
      mediaRecorder = new MediaRecorder();
      mediaRecorder.reset();
    }

    if (camera != null) {
      // The camera's preview is stopped and the camera is unlocked so that MediaRecorder can take
      // it over.
      camera.stopPreview();
      camera.unlock();
      mediaRecorder.setCamera(camera);
    }


    try {
      // Sources must be set before the output format, and the encoders and sizes after it, or
      // MediaRecorder throws an IllegalStateException.
      mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
      mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
      mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);

      mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
      mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);

      // 1048576 bits per second is 2^20, about 1 Mbit/s.
      mediaRecorder.setVideoEncodingBitRate(1048576);
      mediaRecorder.setVideoFrameRate(30);

      // Recording is fixed at 640x480 whatever preview size setupCamera chose.
      surfaceHolder.setFixedSize(640, 480);
      mediaRecorder.setVideoSize(640, 480);
      mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
      mediaRecorder.setOutputFile(outputPath);

      int rotation = getWindowManager().getDefaultDisplay().getRotation();
      int degrees = orientationMap.get(rotation);
      // Uses the same rotation table as the preview, so the player rotates the clip to match the
      // screen.
      mediaRecorder.setOrientationHint(degrees);
      mediaRecorder.prepare();
      mediaRecorder.start();

      // This is reached only if start succeeded. On an exception recording stays false, and the
      // recorder is reset and the camera locked back with its preview, so the next tap tries again.
      recording = true;
      startStopButton.setImageResource(R.drawable.ic_video_stop);
    } catch (Exception e) {
      e.printStackTrace();
      mediaRecorder.reset();
      if (camera != null) {
        camera.lock();
        camera.startPreview();
      }
    }
  }

  private void stopRecording() {
    try {
      // reset returns the recorder to idle so the next startRecording can configure it again;
      // recording becomes false even if stop throws.
      mediaRecorder.stop();
      mediaRecorder.reset();

      startStopButton.setImageResource(R.drawable.ic_video_start);

      camera.stopPreview();

      selectButton.setVisibility(View.VISIBLE);
      unselectButton.setVisibility(View.VISIBLE);
    } catch (Exception e) {
      e.printStackTrace();
    }

    recording = false;
  }

  /**
   * The null check and nulling make repeated calls harmless.
   */
  private void releaseRecorder() {
    if (mediaRecorder != null) {
      mediaRecorder.release();
      mediaRecorder = null;
    }
  }

  private void releaseCamera() {
    try {
      // onPause, surfaceDestroyed and the button handlers can each reach this, so the null check
      // keeps a second call from touching a released camera.
      if (camera != null) {
        camera.stopPreview();
        camera.setPreviewCallback(null);
        camera.unlock();
        camera.release();
        camera = null;
      }
    } catch (RuntimeException re) {
    }
  }

  private void releaseResources() {
    // While recording, MediaRecorder holds the camera unlocked; it is locked back before release.
    if (recording) {
      if (camera != null) {
        camera.lock();
      }
    }

    // Clearing the surface fields before releasing means later calls cannot reach the old surface
    // through them.
    surfaceView = null;
    surfaceHolder = null;

    releaseRecorder();
    releaseCamera();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // A canceled pick or one with no data leaves the activity open with its camera untouched.
    if (requestCode == 3) {
      if (data != null && resultCode == RESULT_OK) {
        // URI of the selected video
        Uri intentUri = data.getData();
        releaseResources();

        Intent intent = new Intent();
        // A picked video is returned as the intent's data with no EXTRA_VIDEO_PATH, while the
        // select button sets data to null and returns the path extra.
        intent.setData(intentUri);
        setResult(RESULT_OK, intent);
        finish();
      }
    }
  }

  /////////////////////////////////////////////////////////////////////////////
  // LifeCycle

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    configureWindow();

    setContentView(R.layout.activity_video_recorder);
    outputPath = getIntent().getStringExtra(EXTRA_VIDEO_PATH);
    initViews();
  }

  @Override public void onPause() {
    // The camera is released before super.onPause so that other apps can open it; onResume opens
    // it again.
    releaseCamera();

    super.onPause();
  }

  @Override protected void onResume() {
    // setupCamera runs on each resume and reuses the cached preview size.
    super.onResume();

    // Open it again to refresh camera
    setupCamera();
  }


  /////////////////////////////////////////////////////////////////////////////
  // SurfaceHolder.Callback
  @Override public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    // The holder is kept even when there is no camera yet, because startRecording reads it later.
    this.surfaceHolder = surfaceHolder;

    if (camera == null) {
      return;
    }

    try {
      // Attach the preview to the surface and start it.
      camera.setPreviewDisplay(surfaceHolder);
      camera.startPreview();
    } catch (Exception e) {
      e.printStackTrace();
      releaseCamera();

      // If the preview cannot start, the activity closes as canceled.
      setResult(Activity.RESULT_CANCELED);
      finish();
    }
  }

  @Override public void surfaceCreated(SurfaceHolder surfaceHolder) {
    this.surfaceHolder = surfaceHolder;
  }

  @Override public void surfaceDestroyed(SurfaceHolder surfaceholder) {
    // Losing the surface ends both preview and recording, so the recorder and camera are freed
    // together.
    releaseResources();
  }
}
