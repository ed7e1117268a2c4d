/*
 * Serializable holder for an error's type, message and platform strings.
 */
package com.sydetec.dailycast.achilles.http.model;

import java.io.Serializable;

public class ErrorMessage implements Serializable {
    public String type, message, platform;
}
