package com.zenbefen.android.factory.popup;

import android.content.Context;

/**
 * The reward popup: a reward of a chosen amount to the author of a content, paid like any
 * payment.
 */
public class Usercenter16PayRewardPop extends Usercenter16PayMethodPop {
    private static final String[] AMOUNTS = {"1", "5", "10"};
    private String contentId;
    private String title;
    private String receiverName;
    private String receiverUid;

    public Usercenter16PayRewardPop(Context context) {
        super(context);
    }

    public void setRequestParams(String contentId, String title, String receiverName, String receiverUid) {
        this.contentId = contentId;
        this.title = title;
        this.receiverName = receiverName;
        this.receiverUid = receiverUid;
    }

    @Override
    protected void fill() {
        addLine(title);
        addLine("打赏给 " + receiverName);
        for (String reward : AMOUNTS) {
            addPayButton("打赏 ¥" + reward, "reward:" + contentId + ":" + receiverUid, reward);
        }
    }
}
