package newgen.callrecorder.callrecorder.CallManager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import java.util.Date;

import newgen.callrecorder.callrecorder.CallRecorder.Recorder;
import newgen.callrecorder.callrecorder.MainActivity;
import newgen.callrecorder.callrecorder.R;

public class ManagerCall extends CallReceiver {
    /**
     * Kept static so the ended callbacks can stop the same Recorder that the matching started
     * callback created, even if they run on another instance.
     */
    public static Recorder recorder;

    @Override
    public void onIncomingCallStarted(Context ctx, String number, Date start) {
        // The file name is the number, ".income." and the start time in epoch milliseconds, e.g.
        // "123.income.1000"; CallLog splits on the first dot to get the number back.
        recorder = new Recorder(number + ".income" + "." + start.getTime());
        recorder.setRecord(true);

        NotiWhenReco(ctx, "Recording..", "Start recording for " + number);


    }

    @Override
    public void onOutgoingCallStarted(Context ctx, String number, Date start) {
        // The ".go." marker is what CallLog looks for to label a recording as outgoing.
        recorder = new Recorder(number + ".go" + "." + start.getTime());
        recorder.setRecord(true);
        NotiWhenReco(ctx, "Recording..", "Start recording for " + number);

    }

    @Override
    public void onIncomingCallEnded(Context ctx, String number, Date start, Date end) {
        recorder.setRecord(false);
        NotificationManager mNotifyMgr = ((NotificationManager) ctx.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE));
        // Both notifications use id 0, so this removes the ongoing "Recording.." one before the
        // finished one is posted.
        mNotifyMgr.cancel(0);

        NotiWhenReco(ctx, "Recording Finished for " + number, "Tap to get your record details");
    }

    @Override
    public void onOutgoingCallEnded(Context ctx, String number, Date start, Date end) {
        recorder.setRecord(false);
        NotificationManager mNotifyMgr = ((NotificationManager) ctx.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE));
        mNotifyMgr.cancel(0);

        NotiWhenReco(ctx, "Recording Finished for " + number, "Tap to get your record details");
    }

    @Override
    public void onMissedCall(Context ctx, String number, Date start) {
        Toast.makeText(ctx, "MissedCall " + number, Toast.LENGTH_SHORT).show();
    }

    public void NotiWhenReco(Context ctx, String Title, String Text)
    {
        NotificationManager mNotifyMgr = ((NotificationManager) ctx.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE));

        Intent main_act = new Intent(ctx.getApplicationContext(), MainActivity.class);
        main_act.putExtra("notification", "notification");
        main_act.setAction(Intent.ACTION_MAIN);
        main_act.addCategory(Intent.CATEGORY_LAUNCHER);
        main_act.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras on every notification.
        PendingIntent content = PendingIntent.getActivity(ctx.getApplicationContext(), 0, main_act, PendingIntent.FLAG_UPDATE_CURRENT);


        Notification mNotification;
        mNotification = new Notification.Builder(ctx.getApplicationContext())
                .setContentTitle(Title)
                .setContentText(Text)
                .setOngoing(true)
                .setAutoCancel(false)
                .setSmallIcon(R.drawable.title_record)
                .setContentIntent(content).build();
        // Setting the flag after build() overrides setAutoCancel(false), so a tap dismisses the
        // notification even though it is ongoing.
        mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
        mNotifyMgr.notify(0, mNotification);
    }


}
