/*
 * Copies views found by resource ID in an inflated ad layout into the matching fields of an
 * AdViewContainer, and clears them again. bind looks each view up through the ButterKnife Finder,
 * casts it to the field's type and stores it; unbind sets every one of those fields back to null.
 * The container's render methods read these fields, so binding must have run before any of them
 * touch the views.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.view.View;

import butterknife.ButterKnife;

import com.jiandaola.dailycast.R;

public class AdViewContainer$$ViewBinder<T extends AdViewContainer> implements ButterKnife.ViewBinder<T> {
    /**
     * Runs from ButterKnife.bind(this) in the container's onFinishInflate, with the container as
     * both target and source, so lookups search its inflated children. Five views are required and
     * eleven optional; a card layout may leave out any optional view, which is why the container
     * null-checks most of those fields before use.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A required lookup fails the whole bind with an exception naming the field when the ID is
        // absent. Every layout inflated as an AdViewContainer must therefore contain this view,
        // the cover view and the three Google ad views.
        view = finder.findRequiredView(source, R.id.ad_content_view, "field 'adContentView'");
        target.adContentView = finder.castView(view, R.id.ad_content_view, "field 'adContentView'");
        // Optional lookups pass null as the description and leave the field null when the layout
        // lacks the ID.
        view = finder.findOptionalView(source, R.id.ad_content_view_small, null);
        target.adContentViewSmall = finder.castView(view, R.id.ad_content_view_small, "field 'adContentViewSmall'");
        view = finder.findOptionalView(source, R.id.icon_view, null);
        target.iconView = finder.castView(view, R.id.icon_view, "field 'iconView'");
        view = finder.findOptionalView(source, R.id.icon_view_small, null);
        target.iconViewSmall = finder.castView(view, R.id.icon_view_small, "field 'iconViewSmall'");
        view = finder.findOptionalView(source, R.id.title_view, null);
        target.titleView = finder.castView(view, R.id.title_view, "field 'titleView'");
        view = finder.findOptionalView(source, R.id.title_view_small, null);
        target.titleViewSmall = finder.castView(view, R.id.title_view_small, "field 'titleViewSmall'");
        view = finder.findRequiredView(source, R.id.cover_view, "field 'coverView'");
        target.coverView = finder.castView(view, R.id.cover_view, "field 'coverView'");
        view = finder.findOptionalView(source, R.id.remove_ads_button, null);
        // There is no cast step here because both remove-ads fields are declared as plain View.
        target.removeAdsButton = view;
        view = finder.findOptionalView(source, R.id.remove_ads_button_small, null);
        target.removeAdsButtonSmall = view;
        view = finder.findOptionalView(source, R.id.action_button, null);
        target.actionButton = finder.castView(view, R.id.action_button, "field 'actionButton'");
        view = finder.findOptionalView(source, R.id.action_button_small, null);
        target.actionButtonSmall = finder.castView(view, R.id.action_button_small, "field 'actionButtonSmall'");
        view = finder.findOptionalView(source, R.id.description_view, null);
        target.descriptionView = finder.castView(view, R.id.description_view, "field 'descriptionView'");
        view = finder.findOptionalView(source, R.id.description_view_small, null);
        target.descriptionViewSmall = finder.castView(view, R.id.description_view_small, "field 'descriptionViewSmall'");
        view = finder.findRequiredView(source, R.id.google_app_ad_view, "field 'mGoogleAppAdView'");
        target.mGoogleAppAdView = finder.castView(view, R.id.google_app_ad_view, "field 'mGoogleAppAdView'");
        view = finder.findRequiredView(source, R.id.google_content_ad_view, "field 'mGoogleContentAdView'");
        target.mGoogleContentAdView = finder.castView(view, R.id.google_content_ad_view, "field 'mGoogleContentAdView'");
        view = finder.findRequiredView(source, R.id.google_express_ad_container, "field 'mGoogleExpressAdContainer'");
        target.mGoogleExpressAdContainer = finder.castView(view, R.id.google_express_ad_container, "field 'mGoogleExpressAdContainer'");
    }

    /**
     * Drops the container's references to its child views; the views themselves stay in the
     * hierarchy.
     */
    @Override public void unbind(T target) {
        target.adContentView = null;
        target.adContentViewSmall = null;
        target.iconView = null;
        target.iconViewSmall = null;
        target.titleView = null;
        target.titleViewSmall = null;
        target.coverView = null;
        target.removeAdsButton = null;
        target.removeAdsButtonSmall = null;
        target.actionButton = null;
        target.actionButtonSmall = null;
        target.descriptionView = null;
        target.descriptionViewSmall = null;
        target.mGoogleAppAdView = null;
        target.mGoogleContentAdView = null;
        target.mGoogleExpressAdContainer = null;
    }
}
