// Stand-in for the EaseMob chat SDK (com.easemob, 2.x API): a small local replacement.
package com.easemob.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.easemob.EMCallBack;

import java.io.File;

/**
 * A body that carries a file. Files stay on the device: the local path is the file, and the
 * remote URL, set when the message is sent, is the same file as a file:// URL.
 */
public class FileMessageBody extends MessageBody implements Parcelable {
    private static final int KIND_FILE = 0;
    private static final int KIND_IMAGE = 1;
    private static final int KIND_VOICE = 2;

    String fileName;
    String localUrl;
    String remoteUrl;
    String secret;

    FileMessageBody() {
    }

    FileMessageBody(File file) {
        fileName = file.getName();
        localUrl = file.getAbsolutePath();
    }

    public String getFileName() {
        return fileName;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public String getSecret() {
        return secret;
    }

    /** The file is already on this device, so the download is complete at once. */
    public void setDownloadCallback(EMCallBack callback) {
        if (callback != null) {
            callback.onProgress(100, null);
            callback.onSuccess();
        }
    }

    /** Called when the message is sent: the "uploaded" copy is the local file itself. */
    void markUploaded() {
        if (remoteUrl == null && localUrl != null) {
            remoteUrl = "file://" + localUrl;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int kind = KIND_FILE;
        if (this instanceof ImageMessageBody) {
            kind = KIND_IMAGE;
        } else if (this instanceof VoiceMessageBody) {
            kind = KIND_VOICE;
        }
        dest.writeInt(kind);
        dest.writeString(fileName);
        dest.writeString(localUrl);
        dest.writeString(remoteUrl);
        dest.writeString(secret);
        if (kind == KIND_VOICE) {
            dest.writeInt(((VoiceMessageBody) this).length);
        }
    }

    public static final Parcelable.Creator<FileMessageBody> CREATOR = new Parcelable.Creator<FileMessageBody>() {
        @Override
        public FileMessageBody createFromParcel(Parcel in) {
            int kind = in.readInt();
            FileMessageBody body;
            if (kind == KIND_IMAGE) {
                body = new ImageMessageBody();
            } else if (kind == KIND_VOICE) {
                body = new VoiceMessageBody();
            } else {
                body = new FileMessageBody();
            }
            body.fileName = in.readString();
            body.localUrl = in.readString();
            body.remoteUrl = in.readString();
            body.secret = in.readString();
            if (kind == KIND_VOICE) {
                ((VoiceMessageBody) body).length = in.readInt();
            }
            return body;
        }

        @Override
        public FileMessageBody[] newArray(int size) {
            return new FileMessageBody[size];
        }
    };
}
