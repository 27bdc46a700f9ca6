// Stand-in for the EaseMob chat SDK (com.easemob, 2.x API): a small local replacement.
package com.easemob.chat;

import java.io.File;

public class ImageMessageBody extends FileMessageBody {
    ImageMessageBody() {
    }

    public ImageMessageBody(File imageFile) {
        super(imageFile);
    }

    /** The picture itself serves as its thumbnail. */
    public String getThumbnailUrl() {
        return getRemoteUrl();
    }
}
