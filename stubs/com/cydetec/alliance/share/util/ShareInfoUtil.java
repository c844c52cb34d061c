// Stand-in for the host's share library (com.cydetec.alliance.share, which can't be had): the
// tracking value of each share channel of the stand-in's channel table (see ShareDialog).
package com.cydetec.alliance.share.util;

/**
 * Channel 4 and unlisted channels return an empty string.
 */
public class ShareInfoUtil {
    public static String getShareChannelValue(int channel) {
        switch (channel) {
            case 0: return "wx";
            case 1: return "pyq";
            case 2: return "qq";
            case 3: return "qzone";
            case 5: return "wework";
            case 6: return "sms";
            default: return "";
        }
    }
}
