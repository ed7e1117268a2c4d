package com.sydetec.dailycast.achilles.alarm;

import android.app.IntentService;
import android.content.Intent;

/**
 * Started by the alarms AlarmTaskManager schedules. The intent's action names the
 * AlarmTaskManager.Task to run.
 */
public class AlarmService extends IntentService {

    public AlarmService() {
        super("alarm_service");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        AlarmTaskManager.Task.valueOf(intent.getAction()).newTask().execute();
    }
}
