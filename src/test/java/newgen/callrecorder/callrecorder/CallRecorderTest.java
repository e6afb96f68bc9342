package newgen.callrecorder.callrecorder;

import static android.telephony.TelephonyManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaRecorder.*;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.*;

import newgen.callrecorder.callrecorder.CallManager.ManagerCall;
import newgen.callrecorder.callrecorder.CallRecorder.Recorder;

@RunWith(RobolectricTestRunner.class)
public class CallRecorderTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);
    private final File home = Environment.getExternalStoragePublicDirectory("Call Recording");

    private void phone(String number, String... states) {
        for (String state : states) {
            app.sendBroadcast(new Intent(ACTION_PHONE_STATE_CHANGED).putExtra(EXTRA_STATE, state).putExtra(EXTRA_INCOMING_NUMBER, number));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void recorded(String name, int state) {
        MediaRecorder recorder = ReflectionHelpers.getField(ManagerCall.recorder, "mediaRecorder");
        assertTrue(shadowOf(recorder).getOutputPath().matches(".*/Call Recording/" + name + "\\.\\d+\\.mp3"));
        assertEquals(state, shadowOf(recorder).getState());
    }

    private Notification notified(String title, String text) {
        Notification n = shadowOf(notifications).getNotification(0);
        assertEquals(title + "/" + text, n.extras.getString(Notification.EXTRA_TITLE) + "/" + n.extras.getString(Notification.EXTRA_TEXT));
        return n;
    }

    @Test
    public void answeredCallIsRecordedUntilHangUp() {
        phone("5551234", EXTRA_STATE_RINGING, EXTRA_STATE_OFFHOOK);
        recorded("5551234\\.income", STATE_RECORDING);
        notified("Recording..", "Start recording for 5551234");
        phone(null, EXTRA_STATE_IDLE);
        recorded("5551234\\.income", STATE_RELEASED);
        Notification n = notified("Recording Finished for 5551234", "Tap to get your record details");
        assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void outgoingCallIsRecorded() {
        app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "999"));
        phone(null, EXTRA_STATE_OFFHOOK);
        recorded("999\\.go", STATE_RECORDING);
        phone(null, EXTRA_STATE_IDLE);
        recorded("999\\.go", STATE_RELEASED);
        notified("Recording Finished for 999", "Tap to get your record details");
    }

    @Test
    public void missedCallIsOnlyToasted() {
        Recorder before = ManagerCall.recorder;
        phone("777", EXTRA_STATE_RINGING, EXTRA_STATE_IDLE);
        assertEquals("MissedCall 777", ShadowToast.getTextOfLatestToast());
        assertSame(before, ManagerCall.recorder);
    }

    @Test
    public void repeatedStatesChangeNothing() {
        phone("5551234", EXTRA_STATE_RINGING);
        phone(null, EXTRA_STATE_RINGING, EXTRA_STATE_OFFHOOK, EXTRA_STATE_OFFHOOK, EXTRA_STATE_IDLE);
        recorded("5551234\\.income", STATE_RELEASED);
        notifications.cancelAll();
        phone(null, EXTRA_STATE_IDLE);
        assertEquals(0, shadowOf(notifications).size());
    }

    private ListAdapter open() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get().getListAdapter();
    }

    private void recordings() throws Exception {
        for (String name : new String[]{"5551234.income.1000.mp3:65000", "999.go.2000.mp3:3723000", "notes.txt", "123.income.3000.mp3"}) {
            File file = new File(home, name.split(":")[0]);
            file.createNewFile();
            file.setLastModified(1772459100000L);
            if (name.contains(":")) {
                ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, name.split(":")[1]);
            }
        }
    }

    @Test
    public void screenListsEachRecordingOnce() throws Exception {
        assertEquals(0, open().getCount());
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        recordings();
        ListAdapter list = open();
        Set<String> rows = new HashSet<String>();
        for (int i = 0; i < list.getCount(); i++) {
            ViewGroup row = (ViewGroup) list.getView(i, null, null);
            String line = "" + shadowOf(((ImageView) row.getChildAt(0)).getDrawable()).getCreatedFromResId();
            for (int c = 1; c < 5; c++) {
                line += " / " + ((TextView) row.getChildAt(c)).getText();
            }
            rows.add(line);
        }
        assertEquals(Set.of(R.drawable.radius_red + " / 5551234 / Incoming Call / 1:05 / 13:45 ~ 02-03-2026",
                R.drawable.radius_green + " / 999 / Outgoing Call / 1:02:03 / 13:45 ~ 02-03-2026",
                R.drawable.radius_red + " / 123 / Incoming Call / 0:00 / 13:45 ~ 02-03-2026"), rows);
        assertEquals(3, open().getCount());
    }
}
