// Stands in for the Tencent QQ SDK IUiListener: a small local replacement.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
