// Stand-in for the host's share library (com.cydetec.alliance.share, which can't be had): the
// caller's own items of the share dialog.
package com.cydetec.alliance.share;

public interface ICustomShare {
    /** Asked for each channel index whose channel is ShareDialog.CHANNEL_CUSTOM; null shows none. */
    ShareDialog.CustomItemInfo onCreateCustomItem(int index);

    void onCustomItemClick(int index, ShareDialog.CustomItemInfo info);
}
