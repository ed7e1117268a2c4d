package com.sydetec.dailycast.achilles.alarm;

/**
 * 定时任务接口
 */
public interface AlarmTask {

    /**
     * 触发时间
     *
     * @return 返回下次触发的毫秒数
     */
    long getTriggerTime();

    /**
     * 间隔时间
     *
     * @return 返回间隔毫秒数
     */
    long getIntervalMillis();

    /**
     * 执行任务
     */
    void execute();

}
