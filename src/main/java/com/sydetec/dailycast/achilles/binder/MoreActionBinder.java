/*
 * Opens a bottom-sheet menu when the more-action view is tapped. bind installs a click listener
 * that builds a FeedBottomSheetDialog from the view's context and fills it with items from
 * createMenuItems, which subclasses must supply. The static helpers build the common share,
 * add-to-magazine and favorite items for subclasses to combine. extract returns createAction,
 * which is null here.
 */
package com.sydetec.dailycast.achilles.binder;

import android.view.View;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.action.FavoriteVideoAction;
import com.sydetec.dailycast.achilles.action.LoginGuardAction;
import com.sydetec.dailycast.achilles.action.MagazineAddAction;
import com.sydetec.dailycast.achilles.manager.favorite.FavoriteVideoManager;
import com.sydetec.dailycast.achilles.view.FeedBottomSheetDialog;
import com.sydetec.dailycast.achilles.view.ShareDialog2;
import com.sydetec.dailycast.mvc.action.ViewAction;
import com.sydetec.dailycast.mvc.binder.ClickableBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

import java.util.List;

public abstract class MoreActionBinder extends ClickableBinder {

    @Override
    public Object extract(BaseModel model) {
        return createAction(model);
    }

    @Override
    public int getViewId() {
        return R.id.more_action;
    }

    /**
     * Returns nothing here; bind does not use it, so it only affects what extract reports.
     */
    public ViewAction createAction(BaseModel model) {
        return null;
    }

    @Override
    public void bind(final View view, final BaseModel model, int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Menu items are rebuilt on every tap, so favorite status and similar state is
                // read fresh each time the sheet opens.
                FeedBottomSheetDialog dialog =
                        new FeedBottomSheetDialog(view.getContext());
                dialog.setItems(createMenuItems(view, model));
                dialog.show();
            }
        });
    }

    public abstract List<FeedBottomSheetDialog.SheetItem> createMenuItems(View view, BaseModel model);

    /**
     * The item's click opens ShareDialog2 for the model's video, using the context of the view
     * passed to perform rather than the view used to look up the title.
     */
    public static FeedBottomSheetDialog.SheetItem createShareItem(final View view,
                                                                  final BaseModel model){
        FeedBottomSheetDialog.SheetItem item = new FeedBottomSheetDialog.SheetItem();
        item.iconResId = R.mipmap.ic_card_share;
        item.title = view.getResources().getString(R.string.md_share);
        item.onClick = new ViewAction() {
            @Override
            public void perform(View view) {
                new ShareDialog2(view.getContext(), model.video).show();
            }
        };
        return item;
    }

    /**
     * The click is wrapped in a LoginGuardAction carrying a magazine login hint. The inner action
     * ignores the view it receives and passes the outer clicked view to MagazineAddAction,
     * together with the video and a fixed second argument.
     */
    public static FeedBottomSheetDialog.SheetItem createAddToMagazineItem(final View view,
                                                                          final BaseModel model){
        FeedBottomSheetDialog.SheetItem item = new FeedBottomSheetDialog.SheetItem();
        item.iconResId = R.mipmap.ic_card_addtomagazine;
        item.title = view.getResources().getString(R.string.md_add_to_magazine);
        item.onClick = new ViewAction() {
            @Override
            public void perform(final View view) {
                new LoginGuardAction(new ViewAction() {
                    @Override
                    public void perform(View loginView) {
                        new MagazineAddAction(model.video, "").perform(view);
                    }
                }, R.string.login_hint_add_video_to_magazine).perform(view);
            }
        };
        return item;
    }

    /**
     * Title and icon reflect favorite state when the item is built. If FavoriteVideoManager
     * reports the model id as a favorite, the item reads remove with the added icon; otherwise it
     * reads add with the plain icon. In both cases the click runs FavoriteVideoAction on the
     * video.
     */
    public static FeedBottomSheetDialog.SheetItem createFavoriteItem(final View view,
                                                                     final BaseModel model){

        FeedBottomSheetDialog.SheetItem item = new FeedBottomSheetDialog.SheetItem();

        // This selector is always overwritten by one of the two branches below.
        item.iconResId = R.drawable.favorite_selector;
        if(FavoriteVideoManager.isFavorite(model.id)){
            item.title = view.getResources().getString(R.string.md_remove_favorite);
            item.iconResId = R.mipmap.ic_card_favorite_added;
        }else{
            item.title = view.getResources().getString(R.string.md_add_favorite);
            item.iconResId = R.mipmap.ic_card_favorite;
        }

        item.onClick = new ViewAction() {
            @Override
            public void perform(View view) {
                new FavoriteVideoAction(model.video).perform(view);
            }
        };
        return item;
    }
}
