/*
 * Serializable holder for an interest's code and name strings.
 */
package com.sydetec.dailycast.achilles.http.model;

import java.io.Serializable;

public class Interest implements Serializable {

    public enum InterestType {
        VIDEO
    }

    public String code, name;
}
