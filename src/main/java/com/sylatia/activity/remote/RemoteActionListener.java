/*
 * Receives the results of RemoteActionManager's calls; isReady decides whether any call starts.
 */
package com.sylatia.activity.remote;

import com.sylatia.model.Category;

public interface RemoteActionListener {

    void onCommentPraised(Category comment);

    void onCommentDeleted(String commentId, boolean deleted);

    void onCommentPublished(boolean published);

    boolean isReady();

}
