/*
 * Shape transformations; CIRCLE makes GlideImageLoader crop the shown image to a circle.
 */
package com.sydetec.dailycast.achilles.image;

public enum TransformationType {
    CIRCLE
}
