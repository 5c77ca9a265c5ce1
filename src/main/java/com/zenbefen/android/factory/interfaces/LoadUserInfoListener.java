/*
 * Reports a member-info load: success with the UserBean, error without details.
 */
package com.zenbefen.android.factory.interfaces;

import com.zenbefen.android.factory.bean.UserBean;

public interface LoadUserInfoListener {
    void success(UserBean bean);

    void error();
}
