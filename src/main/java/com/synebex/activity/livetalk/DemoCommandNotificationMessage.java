/*
 * Declares a chat message type tagged "RC:CmdNtf" with the NONE flag, rebuilt from a Parcel by the
 * parent command notification class.
 */
package com.synebex.activity.livetalk;

import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.message.CommandNotificationMessage;

@MessageTag(value = "RC:CmdNtf", flag = MessageTag.NONE)
public class DemoCommandNotificationMessage extends CommandNotificationMessage {


    public DemoCommandNotificationMessage(Parcel in) {
        super(in);
    }

}
