package com.evrodor.nanjingtun.push;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * 处理 tag/alias 相关的逻辑: passes alias requests on to JPushInterface.
 */
public class TagAliasOperatorHelper {
    /**
     * Request number; callers raise it before each request.
     */
    public static int sequence = 1;

    private static TagAliasOperatorHelper instance;

    private TagAliasOperatorHelper() {
    }

    public static TagAliasOperatorHelper getInstance() {
        if (instance == null) {
            instance = new TagAliasOperatorHelper();
        }
        return instance;
    }

    /**
     * action 2 sets the alias, action 3 deletes it; other actions and tag requests are ignored.
     */
    public void handleAction(Context context, int sequence, TagAliasBean tagAliasBean) {
        if (!tagAliasBean.isAliasAction) {
            return;
        }
        switch (tagAliasBean.action) {
            case 2:
                JPushInterface.setAlias(context, sequence, tagAliasBean.alias);
                break;
            case 3:
                JPushInterface.deleteAlias(context, sequence);
                break;
            default:
                break;
        }
    }

    public static class TagAliasBean {
        public int action;
        public String alias;
        public boolean isAliasAction;
    }
}
