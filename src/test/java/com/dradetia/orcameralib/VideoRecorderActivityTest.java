/*
 * Drives VideoRecorderActivity under Robolectric and checks its recording flow through its buttons
 * and private fields. The open helper builds the activity with the output path extra, then fakes a
 * surface change before any click. The first test records, stops, discards, then records again and
 * selects. The second test swaps in a recorder whose prepare throws and checks the recorder and
 * camera state after the start click.
 */
package com.dradetia.orcameralib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.view.SurfaceView;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VideoRecorderActivityTest {

    @Test
    public void recordsToThePathThenDiscardsAndSelects() throws Exception {
        // The file is in the app's cache dir, so the discard step can check that this exact file
        // is deleted.
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "video.mp4");
        VideoRecorderActivity activity = open(video);
        View startStop = activity.findViewById(R.id.iv_start_stop);
        View select = activity.findViewById(R.id.iv_select);
        View discard = activity.findViewById(R.id.iv_unselect);

        startStop.performClick();
        // The recorder is read through reflection because the activity keeps it in a private
        // field.
        MediaRecorder recorder = ReflectionHelpers.getField(activity, "mediaRecorder");
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());
        assertEquals(video.getPath(), shadowOf(recorder).getOutputPath());
        // The second click on the same view stops the recording, which is what makes the select
        // button visible.
        startStop.performClick();
        assertEquals(View.VISIBLE, select.getVisibility());

        // Robolectric's recorder writes nothing, so an empty file is made here; the discard click
        // must then delete it.
        new FileOutputStream(video).close();
        discard.performClick();
        assertFalse(video.exists());
        assertEquals(View.GONE, select.getVisibility());

        // A second record and stop cycle has to work after a discard before select can finish the
        // activity.
        startStop.performClick();
        startStop.performClick();
        select.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedStartResetsTheRecorderAndRestartsThePreview() {
        VideoRecorderActivity activity = open(new File(RuntimeEnvironment.getApplication().getCacheDir(), "v.mp4"));
        // An anonymous subclass keeps the Robolectric shadow, so its state can still be read after
        // prepare fails.
        MediaRecorder recorder = new MediaRecorder() {
            @Override
            public void prepare() throws IOException {
                throw new IOException("video size not supported");
            }
        };
        ReflectionHelpers.setField(activity, "mediaRecorder", recorder);
        activity.findViewById(R.id.iv_start_stop).performClick();
        // The recorder must be back in the shadow's initial state, so the setup done before
        // prepare has to be undone.
        assertEquals(ShadowMediaRecorder.STATE_INITIAL, shadowOf(recorder).getState());
        Camera camera = ReflectionHelpers.getField(activity, "camera");
        assertTrue(shadowOf(camera).isPreviewing());
    }

    private VideoRecorderActivity open(File video) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoRecorderActivity.class)
                .putExtra(VideoRecorderActivity.EXTRA_VIDEO_PATH, video.getPath());
        // setup() takes the activity through create, start and resume, so its views and camera are
        // in place.
        VideoRecorderActivity activity = Robolectric.buildActivity(VideoRecorderActivity.class, intent).setup().get();
        SurfaceView surface = activity.findViewById(R.id.surfaceview);
        // Robolectric reports no surface on its own, so a 480 by 640 surface change is sent to the
        // activity's SurfaceHolder callback by hand.
        shadowOf(surface).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGBA_8888, 480, 640);
        return activity;
    }
}
