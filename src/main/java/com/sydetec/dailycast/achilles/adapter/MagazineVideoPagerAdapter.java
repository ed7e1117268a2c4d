/*
 * Pages through a mix of fragments. The first supplied fragment comes first, then video pages
 * interleaved with magazine ad pages, then the rest of the supplied fragments. A magazine model's
 * id, parsed as an integer, names the slot, counted from 0 after the first page, where its ad page
 * goes. Videos fill the other slots, indexed by subtracting the number of ad pages placed before
 * them. setData swaps all three lists, and because getItemPosition returns POSITION_NONE, every
 * page is rebuilt on refresh.
 */
package com.sydetec.dailycast.achilles.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.sydetec.dailycast.achilles.fragment.mag.MagazineAdFragment;
import com.sydetec.dailycast.achilles.fragment.mag.VideoFragment;
import com.sydetec.dailycast.achilles.http.model.Video;
import com.sydetec.dailycast.mvc.model.BaseModel;

import java.util.List;

public class MagazineVideoPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
    private List<Video> videos;
    private List<Fragment> fragments;
    private List<BaseModel> magazineModels;

    /**
     * magazineModels stays null until setData is called, so only fragments and videos are paged
     * until then.
     */
    public MagazineVideoPagerAdapter(FragmentManager fm, List<Video> videos, List<Fragment> fragments) {
        super(fm);
        this.videos = videos;
        this.fragments = fragments;
    }

    public void setData(List<Fragment> fragments, List<Video> videos,List<BaseModel> magazineModels) {
        this.fragments = fragments;
        this.videos = videos;
        this.magazineModels = magazineModels;
        notifyDataSetChanged();
    }

    // Page 0 is the first fragment; videos and magazine pages follow, the remaining fragments come last.
    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return fragments.get(0);
        }else if (position > videos.size() + getMagazineCount()){
            return fragments.get(position - videos.size() - getMagazineCount());
        }else if(position - 1 >= 0 && position - 1 < getCount() && containsModelId(position - 1)){
            return MagazineAdFragment.newInstance(findModelById(position - 1),position);
        }else {
            // Example: a magazine with id 2 and a page at position 5 give slot 4.
            // countMagazinesBefore(4) is 1, so the page shows video index 3.
            int index = position - 1 - countMagazinesBefore(position - 1);
            return VideoFragment.newInstance(videos.get(index),position);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes the pager drop and recreate every page on notifyDataSetChanged, since new lists
        // can shift what each position shows.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        // Counts every fragment, video and magazine. A null or empty magazine list adds nothing.
        int count = fragments.size() + videos.size();
        if(magazineModels == null || magazineModels.size() == 0) {
            return count;
        }else {
            count += magazineModels.size();
            return count;
        }
    }

    private int getMagazineCount(){
        return this.magazineModels != null ? this.magazineModels.size() : 0;
    }

    /**
     * Ids that do not parse as integers are logged and skipped, so such a model never matches a
     * slot.
     */
    private boolean containsModelId(int position) {
        if(magazineModels != null && magazineModels.size() > 0){
            for (BaseModel model : magazineModels) {
                try{
                    if (Integer.parseInt(model.id) == position) {
                        return true;
                    }
                }catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    private BaseModel findModelById(int position) {
        if (magazineModels != null && magazineModels.size() > 0) {
            for (BaseModel model : magazineModels) {
                try {
                    if (Integer.parseInt(model.id) == position) {
                        return model;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Walks the list from its end and stops at the first magazine whose slot is at or before the
     * given slot, returning that magazine's index plus one. This counts correctly when
     * magazineModels is ordered by ascending id. For example, ids 2 and 7 with slot 4 stop at
     * index 0 and return 1.
     */
    private int countMagazinesBefore(int position) {
        int count = 0;
        if (position < 0) {
            return count;
        }
        if (magazineModels != null && magazineModels.size() > 0) {
            for (int i = magazineModels.size() - 1;i >= 0;i--){
                try {
                    if (Integer.parseInt(magazineModels.get(i).id) <= position) {
                        count = i + 1;
                        break;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return count;
    }
}
