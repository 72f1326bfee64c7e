/*
 * Builds the two fixed endpoint sets the app can connect through: getIntranet marks its result
 * with flag 0 and getExtranet with flag 1. In each method, LocalConfig.APP_TYPE 0 selects the test
 * ports and IM domain with the beta version label. Any other value selects the release ones with
 * the release label, and every host first passes through LocalConfig.getHost.
 */
package com.belvodex.hmp_login.util;

import com.belvodex.hmp_core.config.ApiConfig;
import com.belvodex.hmp_core.config.LocalConfig;
import com.belvodex.hmp_login.R;
import com.belvodex.hmp_tools.entity.NetWorkURL;

public class NetWorkCheck {
    public static NetWorkURL getIntranet(){
        NetWorkURL inR = new NetWorkURL();
        inR.setFlag(0);
        if(LocalConfig.APP_TYPE == 0){
            inR.setConnectorURL("http://"+LocalConfig.getHost("10.2.0.72")+":17777");
            inR.setWebURL("http://"+LocalConfig.getHost("10.2.0.72")+":16666");
            // In the test set the web and file URLs share a host and port, and the file URL adds
            // the ApiConfig.FILE_MANAGE path. The release set gives files their own port and no
            // path.
            inR.setFileURL("http://"+LocalConfig.getHost("10.2.0.72")+":16666/"+ApiConfig.FILE_MANAGE);
            // Reads a string resource through LoginApplication.getInstance(), so it expects the
            // application's onCreate to have run already.
            inR.setVersionType(LoginApplication.getInstance().getResources().getString(R.string.beta));
            inR.setIMDomain("chat-test.example");
            inR.setIMHost(LocalConfig.getHost("10.2.0.72"));
            inR.setIMPort(15222);
        }else{
            inR.setConnectorURL("http://"+LocalConfig.getHost("10.2.1.85")+":18888");
            inR.setWebURL("http://"+LocalConfig.getHost("10.2.1.90")+":15555");
            inR.setFileURL("http://"+LocalConfig.getHost("10.2.1.90")+":14444");
            inR.setVersionType(LoginApplication.getInstance().getResources().getString(R.string.release));
            inR.setIMDomain("chat.example");
            inR.setIMHost(LocalConfig.getHost("10.2.1.86"));
            inR.setIMPort(5222);
        }
        return inR;
    }

    public static NetWorkURL getExtranet(){
        NetWorkURL exR = new NetWorkURL();
        exR.setFlag(1);
        if(LocalConfig.APP_TYPE == 0){
            exR.setConnectorURL("http://"+LocalConfig.getHost("gateway.example")+":17777");
            exR.setWebURL("http://"+LocalConfig.getHost("gateway.example")+":16666");
            exR.setFileURL("http://"+LocalConfig.getHost("gateway.example")+":16666/"+ApiConfig.FILE_MANAGE);
            exR.setVersionType(LoginApplication.getInstance().getResources().getString(R.string.beta));
            exR.setIMDomain("chat-test.example");
            exR.setIMHost(LocalConfig.getHost("chat.example"));
            exR.setIMPort(15222);
        }else{
            exR.setConnectorURL("http://"+LocalConfig.getHost("gateway.example")+":18888");
            exR.setWebURL("http://"+LocalConfig.getHost("gateway.example")+":15555");
            exR.setFileURL("http://"+LocalConfig.getHost("gateway.example")+":14444");
            exR.setVersionType(LoginApplication.getInstance().getResources().getString(R.string.release));
            exR.setIMDomain("chat.example");
            exR.setIMHost(LocalConfig.getHost("chat.example"));
            exR.setIMPort(5222);
        }
        return exR;
    }
}
