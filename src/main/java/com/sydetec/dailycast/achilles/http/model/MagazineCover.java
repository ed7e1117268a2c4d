/*
 * Serializable cover option with id, image, color, a UserLevel and a sucoins value.
 */
package com.sydetec.dailycast.achilles.http.model;

import java.io.Serializable;

public class MagazineCover implements Serializable {

    public String id;
    public Image image;
    public String color;
    public UserLevel level;
    public long sucoins;
}
