package newgen.callrecorder.callrecorder.CallManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import java.util.Date;

/** Turns phone broadcasts into call callbacks; a new receiver gets each, so its state is static. */
public abstract class CallReceiver extends BroadcastReceiver {
    private static String lastState = TelephonyManager.EXTRA_STATE_IDLE;
    private static Date callStartTime;
    private static boolean isIncoming;
    private static String savedNumber;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
            savedNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            return;
        }
        String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
        if (number != null) {
            savedNumber = number;
        }
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        // The same state is often broadcast twice: a repeat starts or ends nothing.
        if (state.equals(lastState)) {
            return;
        }
        if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
            isIncoming = true;
            callStartTime = new Date();
        } else if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
            if (lastState.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                onIncomingCallStarted(context, savedNumber, callStartTime);
            } else {
                isIncoming = false;
                callStartTime = new Date();
                onOutgoingCallStarted(context, savedNumber, callStartTime);
            }
        } else if (lastState.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
            onMissedCall(context, savedNumber, callStartTime);
        } else if (isIncoming) {
            onIncomingCallEnded(context, savedNumber, callStartTime, new Date());
        } else {
            onOutgoingCallEnded(context, savedNumber, callStartTime, new Date());
        }
        lastState = state;
    }

    public abstract void onIncomingCallStarted(Context ctx, String number, Date start);

    public abstract void onOutgoingCallStarted(Context ctx, String number, Date start);

    public abstract void onIncomingCallEnded(Context ctx, String number, Date start, Date end);

    public abstract void onOutgoingCallEnded(Context ctx, String number, Date start, Date end);

    public abstract void onMissedCall(Context ctx, String number, Date start);
}
