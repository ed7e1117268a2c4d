/*
 * Binds BannerCardView for ButterKnife. bind finds the required banner_view_pager and
 * page_points_box views in the source, casts them to BannerViewPager and PagePointsBox, and stores
 * them. unbind nulls both fields. BannerCardView.onFinishInflate needs bannerViewPager set before
 * it builds its adapter.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.view.View;

import butterknife.ButterKnife;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.view.toolkit.PagePointsBox;

public class BannerCardView$$ViewBinder<T extends BannerCardView>
    implements ButterKnife.ViewBinder<T>
{

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source)
    {
        target.bannerViewPager = (BannerViewPager)finder.castView((View)finder.findRequiredView(source, R.id.banner_view_pager, "field 'bannerViewPager'"), R.id.banner_view_pager, "field 'bannerViewPager'");
        target.pagePointsBox = (PagePointsBox)finder.castView((View)finder.findRequiredView(source, R.id.page_points_box, "field 'pagePointsBox'"), R.id.page_points_box, "field 'pagePointsBox'");
    }

    @Override
    public void unbind(T target)
    {
        target.bannerViewPager = null;
        target.pagePointsBox = null;
    }
}
