/*
 * Holds up to three download URLs; getStandard returns the first non-empty of sd, hd and mobile,
 * or null when all three are null or empty.
 */
package com.sydetec.dailycast.achilles.http.model;

import android.text.TextUtils;

import java.io.Serializable;

public class DownloadFile implements Serializable {

    public String sd, hd, mobile;

    public String getStandard() {
        return !TextUtils.isEmpty(sd) ? sd :
                !TextUtils.isEmpty(hd) ? hd :
                        !TextUtils.isEmpty(mobile) ? mobile : null;
    }
}
