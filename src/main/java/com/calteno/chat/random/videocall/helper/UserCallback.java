package com.calteno.chat.random.videocall.helper;

import com.quickblox.core.QBEntityCallback;

/**
 * The answer to a QuickBlox user request.
 */
public abstract class UserCallback<T> implements QBEntityCallback<T> {
}
