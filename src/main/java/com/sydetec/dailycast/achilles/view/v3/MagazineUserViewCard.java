/*
 * Shows a grid of magazines. setDatas keeps the largest multiple of three entries and hides the
 * card when fewer than three are given. Each cell built by CardAdapter shows a cover, title,
 * author text and follow button, and every clickable view in it carries the row's BaseModel as its
 * tag, so the shared handlers can recover the row. Each handler calls the matching listener if one
 * is set; otherwise it opens the author page, opens the magazine page, or follows or unfollows the
 * user. featuredMagazine decides whether a row is itself the magazine or a user whose first
 * magazine is shown.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.IntentRouter;
import com.sydetec.dailycast.achilles.http.model.Image;
import com.sydetec.dailycast.achilles.http.model.Magazine;
import com.sydetec.dailycast.achilles.image.ImageManager;
import com.sydetec.dailycast.achilles.image.view.ReSizeDailyCastImageView;
import com.sydetec.dailycast.achilles.manager.favorite.UserFollowManager;
import com.sydetec.dailycast.account.AccountManager;
import com.sydetec.dailycast.mvc.model.BaseModel;
import com.sydetec.dailycast.statistics.Statistics;

import java.util.ArrayList;
import java.util.List;

public class MagazineUserViewCard extends FrameLayout {
    private Context context;

    private LayoutInflater inflater;

    private GridView gridView;

    private CardAdapter adapter;

    private List<BaseModel> datas = new ArrayList<>();

    private boolean hideAuthor = false;

    /**
     * These widths are computed once in initGrid and applied to every cell that getView builds.
     */
    private int contentWidth;
    private int itemWidth;
    private int itemPadding;

    private AbsListView.LayoutParams itemLayoutParams;

    public MagazineUserViewCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MagazineUserViewCard, 0, 0);
        // Index 0 of the MagazineUserViewCard styleable hides both the author text and the follow
        // button in every cell.
        hideAuthor = a.getBoolean(0, false);

        a.recycle();

        initInflater(context);
    }

    /**
     * 加关注按钮被点击时的callback
     */
    private AddClickListener itemClickListener;

    private AuthorClickListener authorClickListener;

    private MagazineClickListener magazineClickListener;

    /**
     * 是否是编辑推荐
     */
    private boolean featuredMagazine = false;

    public void setFeaturedMagazine(boolean featuredMagazine) {
        this.featuredMagazine = featuredMagazine;
    }

    public void setOnItemClickListener(AddClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemAuthorClickListener(AuthorClickListener authorClickListener) {
        this.authorClickListener = authorClickListener;
    }

    public void setOnItemMagazineClickListener(MagazineClickListener magazineClickListener) {
        this.magazineClickListener = magazineClickListener;
    }

    private OnClickListener authorClickHandler = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the row's BaseModel, set in getView; the same handler object serves every
            // cell.
            BaseModel m = (BaseModel) v.getTag();
            if(authorClickListener != null){
                authorClickListener.onAuthorClick(m);
            }else{
                // With no listener set, the default action opens the page of the row's user.
                IntentRouter.startPeople(v.getContext(), m.user);
            }
        }
    };

    private OnClickListener magazineClickHandler = new OnClickListener() {
        @Override
        public void onClick(View v) {
            BaseModel m = (BaseModel) v.getTag();
            if(magazineClickListener != null){
                magazineClickListener.onMagazineClick(v, m);
            }else{
              /* 获取View的绝对位置坐标和宽高 */
                int[] location = new int[2];
                v.getLocationOnScreen(location); //获取在整个屏幕内的绝对坐标
                int x = location[0];
                int y = location[1];
                int w = v.getMeasuredWidth();
                int h = v.getMeasuredHeight();
                Magazine magazine = null;
                // For featured rows the row holds the magazine itself; otherwise the first of the
                // user's magazines is used. The click is tracked even when no magazine is found,
                // but navigation happens only when one is.
                if (featuredMagazine) {
                    magazine = m.magazine;
                    Statistics.trackMagazineEvent("explore", "featured_magazines", null, magazine);
                } else {
                    List<BaseModel> magazineList = m.magazines;
                    if (magazineList != null && magazineList.size() > 0) {
                        magazine = magazineList.get(0).magazine;
                    }

                    Statistics.trackMagazineEvent("magazine", "click", source, magazine);
                }
                if (magazine != null) {
                    IntentRouter.startMagazineDetail(v.getContext(), magazine);
                }
            }
        }
    };

    /**
     * Only whole rows of three are kept. For example, 7 models keep the first 6, while 2 models
     * hide the card and leave the previously shown entries in place. The adapter is created in
     * onFinishInflate, so this must be called after inflation.
     */
    public void setDatas(List<BaseModel> datas) {
        List<BaseModel> realDatas = new ArrayList<>();
        int line = datas.size() / 3;

        if (line == 0) {
            setVisibility(GONE);
            realDatas.clear();
        } else {
            if (line >= 1) {
                realDatas.clear();
                for (int i = 0; i < line * 3; i++) {
                    realDatas.add(datas.get(i));
                }
            }
            this.datas.clear();
            this.datas.addAll(realDatas);
            adapter.notifyDataSetChanged();
            setVisibility(VISIBLE);
        }
    }

    public List<BaseModel> getDatas() {
        return datas;
    }

    private void initInflater(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        initGrid();
    }

    private void initGrid() {
        gridView = (GridView) findViewById(R.id.card_user_grid_container);
        // For example, take a 1080 px screen with 30 px content padding and 15 px item padding.
        // The content width is 1080 - 60 = 1020, and the item width is (1020 - 30) / 3 = 330 px.
        contentWidth = getResources().getDisplayMetrics().widthPixels -
                getResources().getDimensionPixelOffset(R.dimen.v3_content_padding) * 2;
        itemPadding = getResources().getDimensionPixelOffset(R.dimen.card_user_item_padding);

        itemWidth = (contentWidth - itemPadding * 2 ) / 3;

        itemLayoutParams = new AbsListView.LayoutParams(itemWidth, LayoutParams.MATCH_PARENT);

        adapter = new CardAdapter();
        gridView.setAdapter(adapter);
    }

    private class CardAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh cell is inflated on every call; convertView is not reused.
            View view = inflater.inflate(R.layout.view_card_user_item, parent, false);

            ReSizeDailyCastImageView cover = (ReSizeDailyCastImageView) view.findViewById(R.id.cover_view);
            MagazineCoverFrameView coverFrame = (MagazineCoverFrameView) view.findViewById(R.id.cover_frame);
            TextView authorView = (TextView) view.findViewById(R.id.user_magazine_author);
            AddButton addButton = (AddButton) view.findViewById(R.id.add_magazine_btn);

            authorView.setVisibility(hideAuthor ? GONE : VISIBLE);

            addButton.setVisibility(hideAuthor ? GONE : VISIBLE);
            // The same three handler objects serve all cells, and each one finds its row through
            // the tags set below.
            addButton.setOnClickListener(addButtonListener);
            authorView.setOnClickListener(authorClickHandler);
            coverFrame.setOnClickListener(magazineClickHandler);

            cover.getLayoutParams().width = itemWidth;
            coverFrame.getLayoutParams().width = itemWidth;
            view.setLayoutParams(itemLayoutParams);

            BaseModel m = (BaseModel) getItem(position);

            BaseModel model = null;
            addButton.setTag(m);
            authorView.setTag(m);
            coverFrame.setTag(m);
            // If a non-featured row has no magazines, the model stays null and the cover and title
            // keep their inflated state. The author name is still applied below.
            if (featuredMagazine) {
                model = m;
            } else {
                List<BaseModel> magazineList = m.magazines;
                if (magazineList != null && magazineList.size() > 0) {
                    model = magazineList.get(0);
                }
            }
            Image image = null;
            String title = null;
            if (model != null) {
                if (model.magazineCover != null && model.magazineCover.image != null) {
                    image = model.magazineCover.image;
                }
                title = model.title;
                if (image != null) {
                    ImageManager.displayMagazineCover(cover, image);
                }
                coverFrame.setTitle(title);
                // The follow button shows whether the row's user is already followed.
                if (m.user != null) {
                    addButton.setSelectedStatus(m.user.followed);
                }
            }
            // An empty author name leaves both the subtitle and the author text as inflated.
            if (!TextUtils.isEmpty((m.authorName))) {
                coverFrame.setSubTitle(m.authorName);
                authorView.setText(m.authorName);
            }
            return view;
        }
    }

    /**
     * 点击加关注按钮的callback
     */
    public interface AddClickListener {
        /**
         * The boolean returned here is passed back to AddButton as the result of onToggle.
         */
        boolean onAddClick(BaseModel magazine, View view, boolean toggle);
    }

    public interface AuthorClickListener {
        void onAuthorClick(BaseModel magazine);
    }

    public interface MagazineClickListener {
        void onMagazineClick(View itemView, BaseModel magazine);
    }

    /**
     * 加关注按钮被点击
     */
    private AddButton.OnToggleListener addButtonListener = new AddButton.OnToggleListener() {
        @Override
        public boolean onToggle(View view, boolean toggle) {
            // Only the follow button's id is handled; a toggle from any other view returns false.
            switch (view.getId()) {
                case R.id.add_magazine_btn:
                    BaseModel model = (BaseModel) view.getTag();
                    if(itemClickListener != null){
                        return itemClickListener.onAddClick(model, view ,toggle);
                    }else{
                        // When logged in, the row's user is followed or unfollowed according to
                        // the toggle and false is returned. Otherwise the login screen opens and
                        // true is returned.
                        if (AccountManager.isLoggedIn()) {
                            // 已经登陆
                            if (toggle) {
                                // 添加
                                UserFollowManager.follow(model.user);
                            } else {
                                // 取消
                                UserFollowManager.unfollow(model.user);
                            }

                            return false;
                        } else {
                            // 没有登陆
                            IntentRouter.startLogin(view.getContext(), null);
                            return true;
                        }
                    }
            }

            return false;
        }
    };

    private String source = null;

    public GridView getGridView() {
        return gridView;
    }
}
