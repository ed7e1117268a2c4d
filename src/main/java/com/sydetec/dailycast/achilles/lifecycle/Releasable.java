package com.sydetec.dailycast.achilles.lifecycle;

/**
 * Implemented by objects whose resources are freed by ReleaseManager.
 */
public interface Releasable {
    /**
     * clean resource
     */
    void release();
}
