/*
 * Holds a message and a name at column positions 7 and 8. It has no parse method, so its public
 * fields are set directly.
 */
package com.sydetec.dailycast.statistics.model;

import com.sydetec.dailycast.statistics.model.annotation.Column;

public class CommonMetrics implements IMetrics {

    private static final long serialVersionUID = 1552108538455987173L;

    @Column(index = 7)
    public String message;
    @Column(index = 8)
    public String name;


}
