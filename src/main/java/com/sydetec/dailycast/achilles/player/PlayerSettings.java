/*
 * Holds player preferences as public mutable fields with their defaults: eleven int fields and
 * three String fields (theme, accentColor, language).
 */
package com.sydetec.dailycast.achilles.player;

public class PlayerSettings {
    public int fontSize = 1;
    public int autoPlay = 1;
    public int repeat = 0;
    public int shuffle = 0;
    public String theme = "light";
    public int quality = 1;
    public int captions = 0;
    public int speedIndex = 3;
    public int showControls = 1;
    public int keepScreenOn = 1;
    public int fullscreen = 1;
    public int lockOrientation = 1;
    public String accentColor = "red";
    public String language = "en";
}
