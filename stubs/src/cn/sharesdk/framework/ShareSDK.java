/*
 * Stand-in for ShareSDK (cn.sharesdk.framework), which no registry serves. Sharing goes
 * through Android's own ACTION_SEND chooser (see OnekeyShare), so there is nothing to set up.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }
}
