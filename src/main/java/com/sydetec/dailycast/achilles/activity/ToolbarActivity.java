package com.sydetec.dailycast.achilles.activity;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jiandaola.dailycast.R;

/**
 * Activities with a shared toolbar. Subclasses' setContentView fills only the content frame below
 * it.
 */
public class ToolbarActivity extends BaseActivity {

    protected Toolbar toolbar;
    private AppBarLayout appBar;
    private FrameLayout contentFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must call super: this class's setContentView only fills contentFrame, which exists only
        // once this base layout is set.
        super.setContentView(R.layout.activity_toolbar_base);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        appBar = (AppBarLayout) findViewById(R.id.app_bar);
        contentFrame = (FrameLayout) findViewById(R.id.content_frame);

        setSupportActionBar(toolbar);
        // Copies the current title into the toolbar. Later setTitle calls update both.
        toolbar.setTitle(getTitle());

        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            // Up goes through onBackPressed, so interceptors and the home intent still apply.
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // The toolbar is null if a title is set before onCreate has found it.
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        if (toolbar != null) {
            toolbar.setTitle(titleId);
        }
    }

    @Override
    public void setTitleColor(int textColor) {
        if (toolbar != null) {
            toolbar.setTitleTextColor(textColor);
        }
    }

    @Override
    public final void setContentView(int layoutResID) {
        // Each setContentView replaces the frame's contents; addContentView appends instead.
        contentFrame.removeAllViews();
        getLayoutInflater().inflate(layoutResID, contentFrame);
    }

    @Override
    public final void setContentView(View view) {
        contentFrame.removeAllViews();
        contentFrame.addView(view);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        contentFrame.removeAllViews();
        contentFrame.addView(view, params);
    }

    @Override
    public final void addContentView(View view, ViewGroup.LayoutParams params) {
        contentFrame.addView(view, params);
    }
}
