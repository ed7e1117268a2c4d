package com.sydetec.dailycast.achilles.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.fragment.AlertVideoFragment;
import com.sydetec.dailycast.achilles.util.DisplayUtils;

public class AlertVideoActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_video);

        // The window is 36dp narrower than the screen. For example, on a 1080px screen at density
        // 3, the width is 1080 - 108 = 972px.
        final int width = DisplayUtils.getScreenWidth(this) - DisplayUtils.dpToPx(this, 36.0F);
        final WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = width;

        AlertVideoFragment f = AlertVideoFragment.newInstance(getIntent().getExtras());

        getSupportFragmentManager().beginTransaction()
                .add(R.id.content, f)
                .commit();
    }

    @Override
    protected void onPause() {
        super.onPause();
        finish();
    }
}
