/*
 * Cycles a fixed palette of three cover colors across list items, writing each color onto the
 * item's coverColor field. The offset lets a later page continue the rotation from where the
 * previous page stopped.
 */
package com.sydetec.dailycast.achilles.util;

import com.sydetec.dailycast.achilles.http.model.Video;
import com.sydetec.dailycast.mvc.model.BaseModel;

import java.util.List;

public class CoverColorUtils {

    private static String[] coverColors = {"#dff6f1","#f3e4e6","#e2ddd7"};

    public static final int colorCount = coverColors.length;

    /**
     * Entries that are null or have no video are skipped without advancing offset, so the rotation
     * stays unbroken across the items that do get a color. For example, offset 4 gives 4 % 3 = 1,
     * which is "#f3e4e6". The offset must be non-negative to index the array.
     */
    public static void assignBaseModelCoverColors(List<BaseModel> itemVideos, int offset) {
        if (itemVideos == null || itemVideos.size() == 0) return;
        for (BaseModel itemVideo : itemVideos) {
            if (itemVideo == null || itemVideo.video == null) continue;
            itemVideo.coverColor = coverColors[offset % colorCount];
            offset ++;
        }
    }

    public static void assignVideoCoverColors(List<Video> videos, int offset) {
        if (videos == null || videos.size() == 0) return;
        for (Video video : videos) {
            if (video == null) continue;
            video.coverColor = coverColors[offset % colorCount];
            offset ++;
        }
    }
}
