/*
 * Turns the action attached to a model into navigation when a view is clicked. perform returns
 * early unless the model has an action with a non-empty URI, then switches on the action type to
 * either build an Intent through IntentRouter or hand off to VideoPlayAction. Any Intent built is
 * started with the view's context, or with the application context when no view is given. The
 * optional callback is told about the model after the dispatch, whether or not anything was
 * started.
 */
package com.sydetec.dailycast.achilles.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.IntentRouter;
import com.sydetec.dailycast.achilles.http.model.Action;
import com.sydetec.dailycast.achilles.http.model.ActionData;
import com.sydetec.dailycast.achilles.listener.ActionCallback;
import com.sydetec.dailycast.mvc.action.ViewAction;
import com.sydetec.dailycast.mvc.model.BaseModel;

import java.net.URISyntaxException;

public class ActionDispatchAction implements ViewAction {

    private BaseModel model;
    /**
     * Optional; the one-argument constructor leaves it null, and then nothing is notified.
     */
    private ActionCallback<BaseModel> callback;

    public ActionDispatchAction(BaseModel model) {
        this.model = model;
    }

    public ActionDispatchAction(BaseModel model, ActionCallback<BaseModel> callback) {
        this(model);
        this.callback = callback;
    }

    @Override
    public void perform(View view) {
        if (model == null || model.action == null) {
            return;
        }
        Action action = model.action;
        String actionUri = action.uri;
        if (TextUtils.isEmpty(actionUri)) {
            return;
        }
        Context context;
        if (view == null) {
            context = DailyCastApplication.getAppContext();
        } else {
            context = view.getContext();
        }
        Intent intent = null;
        switch (action.type) {
            case WEB_URL:
                // Any URI containing the substring facebook goes through openFacebook instead of a
                // web intent, always with the application context rather than the view's.
                if (actionUri.contains("facebook")) {
                    IntentRouter.openFacebook(DailyCastApplication.getAppContext());
                } else {
                    intent = IntentRouter.webIntent(actionUri);
                }
                break;
            case VIDEO_PLAY:
                new VideoPlayAction(action.video).perform(view);
                break;
            case API: {
                ActionData data = action.data;
                // A missing payload is replaced by an empty one so its type and color can be
                // filled in below; API sub-types not matched here leave intent null and start
                // nothing.
                if (data == null) {
                    data = new ActionData();
                }
                if (action.apiType == Action.ApiType.VIDEO_LARGE) {
                    data.type = ActionData.ActionDataType.VIDEO_LARGE;
                    intent = IntentRouter.activeEntranceIntent(action.uri, model.title, data);
                } else if (action.apiType == Action.ApiType.VIDEO_SMALL) {
                    data.type = ActionData.ActionDataType.VIDEO_SMALL;
                    intent = IntentRouter.activeEntranceIntent(action.uri, model.title, data);
                } else if (action.apiType == Action.ApiType.ENTRY) {
                    data.type = ActionData.ActionDataType.ENTRY;
                    intent = IntentRouter.activeEntranceIntent(action.uri, model.title, data);
                } else if (action.apiType == Action.ApiType.RANK) {
                    intent = IntentRouter.rankIntent(action.uri, model.cardTitle);
                } else if (action.apiType == Action.ApiType.SECTION) {
                    if (model.sectionType != null) {
                        // Maps by constant name, so ActionDataType needs a constant named exactly
                        // like the section type; Enum.valueOf throws IllegalArgumentException
                        // otherwise.
                        data.type = ActionData.ActionDataType.valueOf(model.sectionType.name());
                    }
                    data.color = model.color;
                    intent = IntentRouter.sectionIntent(action.uri, data);
                }
            }
            break;
            case INTENT_URI:
                Uri uri = Uri.parse(actionUri);
                if (uri != null && "play".equals(uri.getAuthority())) {
                    String id = uri.getLastPathSegment();
                    if (!TextUtils.isEmpty(id)) {
                        new VideoPlayAction(id, model.bucket).perform(view);
                        break;
                    }
                }
                try {
                    intent = Intent.parseUri(actionUri, Intent.URI_INTENT_SCHEME);
                    // Clearing the component and selector and masking out the four URI-grant flags
                    // means the parsed intent resolves only implicitly and carries no URI
                    // permission grants taken from the string.
                    intent.setComponent(null);
                    intent.setSelector(null);
                    intent.setFlags(intent.getFlags()
                            & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                } catch (URISyntaxException e) {
                    // On a malformed URI the intent stays null, so nothing is started but the
                    // callback still runs.
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        if (intent != null) {
            IntentRouter.startIntent(context, intent);
        }
        if (callback != null) {
            callback.onAction(model);
        }
    }
}
