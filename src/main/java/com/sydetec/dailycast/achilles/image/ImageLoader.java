/*
 * Abstraction over the image library: asynchronous load of an ImageRequest, clearing the memory
 * cache, and a blocking download to a file.
 */
package com.sydetec.dailycast.achilles.image;

import android.content.Context;

import java.io.File;
import java.util.concurrent.ExecutionException;

public interface ImageLoader {
    void load(Context context, ImageRequest request);
    void clearMemory(Context context);
    File loadFile(Context context, ImageRequest request) throws InterruptedException, ExecutionException;
}
