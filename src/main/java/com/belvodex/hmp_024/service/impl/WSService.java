/*
 * Calls a SOAP 1.1 web service method with ksoap2 and returns the response as a trimmed string.
 * The caller passes the endpoint URL as ServiceName, the method name and string parameters. The
 * namespace comes from Config.WSNameSpace, and the SOAP action is the namespace followed directly
 * by the method name. Caught failures yield an empty string.
 */
package com.belvodex.hmp_024.service.impl;

import com.belvodex.hmp_024.config.Config;
import com.belvodex.hmp_024.service.IWSService;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * WebService访问
 */
public class WSService implements IWSService{

	@Override
	public String CallServer(String ServiceName, String MethodName, HashMap<String, String> MapParms) {
		// 1.定义服务地址

		String SERVICE_URL = ServiceName;

		// 获取WSDL中的命名空间
		String SERVICE_NS = Config.WSNameSpace;

		// Stays empty if the call fails or the response is null, since result.toString() then
		// throws inside the try and is caught.
		String ReturnStr = "";
		// 2.创建HttpTansportSE对象,并传递WSDL的地址给对象
		HttpTransportSE ht = new HttpTransportSE(SERVICE_URL);

		// 3.使用SOAP1.1版本创建SoapSerializationEvlope对象，指定soap协议版本
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

		// 设置SoapEnvelop相关属性
		SoapObject soapObject = new SoapObject(SERVICE_NS, MethodName);
		// 加载参数到SoapOBject中
		Iterator<Map.Entry<String, String>> iter = MapParms.entrySet().iterator();
		// MapParms must not be null, because this loop runs outside the try; parameters go out in
		// HashMap iteration order, not insertion order.
		while (iter.hasNext()) {
			Map.Entry entry = iter.next();
			soapObject.addProperty(entry.getKey().toString(), entry.getValue().toString());

		}

		envelope.encodingStyle = "UTF-8";
		// Turns on ksoap2's .NET compatibility mode for the request encoding.
		envelope.dotNet = true;

		envelope.bodyOut = soapObject;// 由于是发送请求，所以是设置bodyOut
		try {
			// 调用Webservice
			// 发送客户端请求
			ht.call(SERVICE_NS + MethodName, envelope);
			Object result = envelope.getResponse();

			ReturnStr = result.toString();

		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ReturnStr.trim();
	}
}
