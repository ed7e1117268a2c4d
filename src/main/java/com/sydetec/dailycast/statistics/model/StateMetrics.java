/*
 * Holds a single network value at column position 11; with no parse method, the field is set
 * directly.
 */
package com.sydetec.dailycast.statistics.model;

import com.sydetec.dailycast.statistics.model.annotation.Column;

public class StateMetrics implements IMetrics {

    private static final long serialVersionUID = 4167310940686730213L;

    @Column(index = 11)
    public String network;

}
