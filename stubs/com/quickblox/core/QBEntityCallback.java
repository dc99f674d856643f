/* Stand-in for the QuickBlox SDK interface QBEntityCallback (not served here): answers arrive on the main thread. */
package com.quickblox.core;

import android.os.Bundle;

import com.quickblox.core.exception.QBResponseException;

public interface QBEntityCallback<T> {

    void onSuccess(T result, Bundle params);

    void onError(QBResponseException e);
}
