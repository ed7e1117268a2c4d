/*
 * Runs UpgradeChecker.checkUpgrade on a repeating alarm that is first due one day from now, at the
 * current clock time.
 */
package com.sydetec.dailycast.achilles.alarm;

import com.sydetec.dailycast.achilles.manager.favorite.UpgradeChecker;

import java.util.Calendar;

/**
 * 检查更新任务
 */
public class CheckUpgradeAlarmTask implements AlarmTask {
    @Override
    public long getTriggerTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        return calendar.getTimeInMillis();
    }

    @Override
    public long getIntervalMillis() {
        // 6 h × 3,600,000 ms = 21,600,000 ms.
        return 6 * 60 * 60 * 1000L;
    }

    @Override
    public void execute() {
        UpgradeChecker.checkUpgrade();
    }
}
