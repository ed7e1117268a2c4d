package com.sydetec.dailycast;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableInflater;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test support for screens of an AppCompatActivity: appcompat 23.2.1 wraps the activity's
 * resources in TintResources, made with the Resources constructor that takes the system class
 * loader. Under Robolectric that loader gives the framework's drawable classes named in XML (the
 * ProgressBar's AnimationScaleListDrawable on SDK 35) outside the sandbox, where they are no
 * Drawable. This loads them through the sandbox instead.
 */
@Implements(DrawableInflater.class)
public class ShadowDrawableInflater {
    @Implementation
    protected Drawable inflateFromClass(String className) throws Exception {
        return Class.forName(className, true, Drawable.class.getClassLoader())
                .asSubclass(Drawable.class).getConstructor().newInstance();
    }
}
