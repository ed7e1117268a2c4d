package com.sydetec.dailycast.achilles.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.app.backup.BackupAgent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

/**
 * Represents a handler which only keeps a weak reference of its target, the
 * generic T should be the type of the class that owns this handler, that object will only
 * receive messages when the owning activity is not finishing, or when it is an
 * Application, Service or BackupAgent.
 */
public abstract class WeakActivityHandler<T> extends Handler {

    /**
     * Cached reflection handles. When the lookup fails both stay null and fragment targets no
     * longer resolve to an activity.
     */
    private static Class<?> fragmentClass = null;
    private static Method getActivityMethod = null;

    static {
        try {
            // initialize=false loads the class without running its static initialisers.
            fragmentClass = Class.forName("android.support.v4.app.Fragment", false, Thread.currentThread().getContextClassLoader());
            if (fragmentClass == null) {
                fragmentClass = Fragment.class;
            }
            getActivityMethod = fragmentClass.getDeclaredMethod("getActivity");
        } catch (Exception ex) {
            ex.printStackTrace();
            fragmentClass = null;
            getActivityMethod = null;
        }
    }

    private final WeakReference<T> targetRef;

    /**
     * Only a weak reference is kept, so pending messages do not keep the target alive.
     */
    public WeakActivityHandler(final Callback callback, final T target) {
        super(callback);
        this.targetRef = new WeakReference<T>(target);
    }

    /**
     * Dispatches the message only while the target is still valid.
     */
    @Override
    public void dispatchMessage(Message msg) {
        // The message is dropped once the target has been collected.
        T target = targetRef.get();
        if (target == null) {
            return;
        }
        Activity activity = null;
        // A fragment is judged by its host activity. A detached fragment yields null and its
        // messages are dropped.
        if (fragmentClass != null && fragmentClass.isInstance(target)) {
            try {
                activity = (Activity) getActivityMethod.invoke(target, (Object[]) null);
            } catch (Exception ex) {
            }
        } else if (target instanceof Activity) {
            activity = (Activity) target;
        }
        // Delivery rules: Application, Service and BackupAgent targets always receive messages.
        // Activities and attached fragments receive them only while the activity is not finishing.
        // Any other target type receives nothing.
        if (activity == null && (target instanceof Application || target instanceof Service || target instanceof BackupAgent)) {
            super.dispatchMessage(msg);
        } else if (activity != null && !activity.isFinishing()) {
            super.dispatchMessage(msg);
        }
    }

    /**
     * Passes the message on to the target only while it is still valid.
     */
    @Override
    public void handleMessage(final Message msg) {
        // The same checks run again here, so handleTargetMessage always gets a non-null target
        // that passes the rules above.
        super.handleMessage(msg);
        final T target = targetRef.get();
        if (target == null) {
            return;
        }
        Activity activity = null;
        if (fragmentClass != null && fragmentClass.isInstance(target)) {
            try {
                activity = (Activity) getActivityMethod.invoke(target, (Object[]) null);
            } catch (Exception ex) {
            }
        } else if (target instanceof Activity) {
            activity = (Activity) target;
        }
        if (activity == null && (target instanceof Application || target instanceof Service || target instanceof BackupAgent)) {
            handleTargetMessage(target, msg);
        } else if (activity != null && !activity.isFinishing()) {
            handleTargetMessage(target, msg);
        }
    }

    /**
     * Handle the messages here, this method will only be invoked when it's target is valid and not in
     * a finishing status.
     */
    protected abstract void handleTargetMessage(T target, Message msg);

}
