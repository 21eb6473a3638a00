package cn.ixnolin.school.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.greenrobot.eventbus.EventBus;

import cn.ixnolin.school.event.JPushEvent;

/**
 * Receives the push SDK's custom-message broadcast and tells the app through a JPushEvent.
 */
public class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            EventBus.getDefault().post(new JPushEvent());
        }
    }
}
