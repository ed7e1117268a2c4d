package com.sydetec.dailycast.achilles.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jiandaola.dailycast.R;
import com.sydetec.base.util.SystemUtils;
import com.sydetec.dailycast.IntentRouter;
import com.sydetec.dailycast.achilles.util.ClipboardUtils2;
import com.sydetec.dailycast.achilles.util.MultiClickHelper;
import com.sydetec.dailycast.achilles.util.UDIDUtils;

public class AboutActivity extends ToolbarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        // The text shown is the app's version name with a leading "v".
        StringBuilder version = new StringBuilder();
        version.append("v").append(SystemUtils.getVersionName(this));

        TextView versionView = (TextView) findViewById(R.id.version_view);
        versionView.setText(version.toString());

        TextView privacy_policy_view = (TextView) findViewById(R.id.privacy_policy_view);
        // OR-ing the flag keeps the view's existing paint flags and only adds the underline.
        privacy_policy_view.setPaintFlags(privacy_policy_view.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        privacy_policy_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentRouter.startWeb(v.getContext(), "http://api.podcastapp.example/api/v3/directions/privacyPlus");
            }
        });

        // Several quick taps on the logo open a dialog for copying the device UDID; a single tap
        // does nothing.
        ClipboardUtils2.bindMultiClick(findViewById(R.id.logo_view), new MultiClickHelper.OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                String udid = UDIDUtils.getUDID(v.getContext());
                ClipboardUtils2.showCopyDialog(v.getContext(), udid);
            }
        });
    }
}
