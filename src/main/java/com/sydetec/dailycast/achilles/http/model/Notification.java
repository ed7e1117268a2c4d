/*
 * Serializable holder for a notification's title, body, image, Action and Video.
 */
package com.sydetec.dailycast.achilles.http.model;

import java.io.Serializable;

public class Notification implements Serializable {

    public String title, body;
    public Image image;

    public Action action;

    public Video video;
}
