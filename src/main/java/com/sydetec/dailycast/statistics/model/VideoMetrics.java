/*
 * Flattens a Video into a record for column positions 1, 2, 3, 6, 14 and 16, with the block name
 * supplied by the caller. The resource fields stay null when the video has no resource, and tag
 * stays null when the tag list is null or empty.
 */
package com.sydetec.dailycast.statistics.model;

import com.sydetec.dailycast.achilles.http.model.Tag;
import com.sydetec.dailycast.achilles.http.model.Video;
import com.sydetec.dailycast.statistics.model.annotation.Column;

public class VideoMetrics implements IMetrics {

    private static final long serialVersionUID = -5132098084969200984L;
    @Column(index = 1)
    public String videoId;
    @Column(index = 2)
    public String videoResourceId;
    @Column(index = 3)
    public String videoProvider;
    @Column(index = 6)
    public String videoTitle;

    @Column(index = 14)
    public String blockName;
    @Column(index = 16)
    public String tag;

    public static VideoMetrics parse(Video video, String blockName) {

        // The object is created before the null check and dropped when video is null, so a null
        // video returns null.
        VideoMetrics videoMetrics = new VideoMetrics();

        if (video == null){
            videoMetrics = null;
        }else {
            videoMetrics.videoId = video.id;
            videoMetrics.videoTitle = video.title;
            if (video.resource != null){
                videoMetrics.videoResourceId = video.resource.id;
                videoMetrics.videoProvider = video.resource.name;
            }
            if (video.tags != null && video.tags.size() > 0){
                StringBuilder tagStringBuilder = new StringBuilder();
                for (Tag tag : video.tags){
                    // Each tag name is followed by "&", so tags named a and b give "a&b&", ending
                    // in a trailing separator.
                    tagStringBuilder.append(tag.name).append("&");
                }
                videoMetrics.tag = tagStringBuilder.toString();
            }
            videoMetrics.blockName = blockName;
        }

        return videoMetrics;
    }
}
