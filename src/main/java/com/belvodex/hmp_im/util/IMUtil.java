/*
 * Reads integer flags from the meta-data that the manifest declares on XmppService, to answer
 * whether IM or push is switched on; both methods repeat the same lookup with a different key.
 */
package com.belvodex.hmp_im.util;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import com.belvodex.hmp_im.common.IMApplication;
import com.belvodex.hmp_im.service.XmppService;

public class IMUtil {
    public boolean IsIM(){
        boolean result = true;
        ComponentName cn = new ComponentName(IMApplication.getInstance(), XmppService.class);
        try {
            ServiceInfo info = IMApplication.getInstance().getPackageManager().getServiceInfo(cn, PackageManager.GET_META_DATA);
            // Only the value 1 yields true; a missing key reads as 0 from the Bundle, and a
            // NameNotFoundException falls through to false.
            int number = info.metaData.getInt("IsIM");
            if(number==1) return result;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;

    }

    public boolean IsPush(){
        boolean result = true;
        ComponentName cn = new ComponentName(IMApplication.getInstance(), XmppService.class);
        try {
            ServiceInfo info = IMApplication.getInstance().getPackageManager().getServiceInfo(cn, PackageManager.GET_META_DATA);
            // Same rule as IsIM, keyed on IsPush.
            int number = info.metaData.getInt("IsPush");
            if(number==1) return result;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;

    }
}
