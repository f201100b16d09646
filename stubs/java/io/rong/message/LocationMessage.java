// Stand-in for the RongCloud IM library (not served by any registry): a location message.
package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag("RC:LBSMsg")
public class LocationMessage extends MessageContent {
    private String poi;

    public String getPoi() {
        return poi;
    }
}
