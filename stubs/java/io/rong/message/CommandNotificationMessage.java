// Stand-in for the RongCloud IM library (not served by any registry): a command notification (name and data).
package io.rong.message;

import android.os.Parcel;

import io.rong.imlib.model.MessageContent;

public class CommandNotificationMessage extends MessageContent {
    private final String name;
    private final String data;

    protected CommandNotificationMessage(Parcel in) {
        name = in.readString();
        data = in.readString();
    }
}
