/*
 * Marker type shared by the metrics records; it makes each one Serializable.
 */
package com.sydetec.dailycast.statistics.model;

import java.io.Serializable;

public interface IMetrics extends Serializable{
}
