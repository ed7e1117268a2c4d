/*
 * Selects how ImageUrlResolver rewrites a URL: QINIU appends parameters, DEFAULT does not.
 */
package com.sydetec.dailycast.achilles.image;

public enum  ImageType {
    QINIU,
    DEFAULT
}
