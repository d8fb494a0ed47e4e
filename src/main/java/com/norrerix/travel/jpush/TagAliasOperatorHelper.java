/*
 * Forwards alias operations to JPush through one lazily created shared instance; the sequence
 * number goes unchanged to JPush and into the debug log.
 */
package com.norrerix.travel.jpush;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

/**
 * Hands a TagAliasBean to JPush. Only alias actions are used: 2 sets (overrides) the alias and 3
 * deletes it, as TagAliasBean numbers them.
 */
public class TagAliasOperatorHelper {
    private static final String TAG = "TagAliasOperatorHelper";
    private static TagAliasOperatorHelper instance;

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized TagAliasOperatorHelper getInstance() {
        if (instance == null) {
            instance = new TagAliasOperatorHelper();
        }
        return instance;
    }

    /**
     * A null tagAliasBean throws at the first field read, after the log line.
     */
    public void handleAction(Context context, int sequence, TagAliasBean tagAliasBean) {
        Log.d(TAG, "sequence=" + sequence + ", " + tagAliasBean);
        // Tag requests are logged and dropped before the switch is reached.
        if (!tagAliasBean.isAliasAction) {
            Log.w(TAG, "tag actions are not used");
            return;
        }
        switch (tagAliasBean.action) {
            case 2:
                JPushInterface.setAlias(context, sequence, tagAliasBean.alias);
                break;
            case 3:
                JPushInterface.deleteAlias(context, sequence);
                break;
            // Any other action code is only logged; nothing is sent to JPush.
            default:
                Log.w(TAG, "unsupported alias action " + tagAliasBean.action);
        }
    }
}
