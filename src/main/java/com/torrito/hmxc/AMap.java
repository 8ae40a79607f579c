/*
 * Wraps the AMap location SDK as a React Native native module that answers one location request
 * per init call. init first tears down any earlier client through deactivate, then records privacy
 * consent, builds a single-shot client and starts it. The result arrives later on the SDK
 * listener, which sends either a JSON string of coordinates and address parts or an error string.
 * The isUseCallBack flag is shared by init, its listener and deactivate, so each init reports
 * through at most one of its two callbacks.
 */
package com.torrito.hmxc;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import org.json.JSONException;
import org.json.JSONObject;

public class AMap extends ReactContextBaseJavaModule {
    private static ReactApplicationContext reactContext;
    public AMap(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        return "AMap";
    }


    public AMapLocationClient mLocationClient = null;
     public AMapLocationClientOption mLocationOption = null;
    public AMapLocationListener mLocationListener = null;

    /**
     * Set true as soon as either callback of the current init fires; React Native callbacks allow
     * a single invocation, so later listener events are dropped. deactivate resets it.
     */
    Boolean isUseCallBack = false;

    /**
     * 单次定位，结果只回调一次
     */
    @ReactMethod
    public void init(final Callback successCallback, final Callback errorCallback){
        try {
            // Stops and destroys a client left by an earlier init and clears the flag, so repeated
            // calls do not leave two clients reporting.
            deactivate();
            isUseCallBack = false;
            //合规检查-隐私-高德隐私政策合规说明
            AMapLocationClient.updatePrivacyAgree(getReactApplicationContext(), true);
            AMapLocationClient.updatePrivacyShow(getReactApplicationContext(), true, true);

            //初始化定位
            mLocationClient = new AMapLocationClient(getReactApplicationContext());
            //初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            //设置是否只定位一次,默认为false
            mLocationOption.setOnceLocation(true);

            mLocationOption.setOnceLocationLatest(true);
            //给定位客户端对象设置定位参数
            mLocationClient.setLocationOption(mLocationOption);

            mLocationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation amapLocation) {
                    if(!isUseCallBack) {
                        isUseCallBack = true;
                        // A null location still counts as the single reply: String.valueOf(null)
                        // sends the text null to errorCallback.
                        if (null != amapLocation) {
                            //errCode等于0代表定位成功，其他的为定位失败，具体的可以参照官网定位错误码说明
                            if (amapLocation.getErrorCode() == 0) {
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("latitude", amapLocation.getLatitude());
                                    jsonObject.put("longitude", amapLocation.getLongitude());
                                    jsonObject.put("address", amapLocation.getAddress());
                                    jsonObject.put("country", amapLocation.getCountry());
                                    jsonObject.put("province", amapLocation.getProvince());
                                    jsonObject.put("city", amapLocation.getCity());
                                    jsonObject.put("district", amapLocation.getDistrict());
                                    jsonObject.put("street", amapLocation.getStreet());
                                    jsonObject.put("streetNum", amapLocation.getStreetNum());
                                    jsonObject.put("cityCode", amapLocation.getCityCode());
                                    jsonObject.put("adCode", amapLocation.getAdCode());
                                    jsonObject.put("cityCode", amapLocation.getCityCode());
                                } catch (JSONException e) {
                                    errorCallback.invoke(e.toString());
                                    return;
                                }
                                // The result is sent as a JSON string, not a map, so the
                                // JavaScript side has to parse it.
                                successCallback.invoke(jsonObject.toString());
                            } else {
                                errorCallback.invoke(amapLocation.toString());
                            }
                        } else {
                            errorCallback.invoke(String.valueOf(amapLocation));
                        }
                    }
                }
            });
            //启动定位
            mLocationClient.stopLocation();
            // init returns right after starting; either callback fires later from the listener,
            // not during this call.
            mLocationClient.startLocation();

        } catch (Exception e) {
            // Checked so the error path cannot invoke a callback after a reply was already sent
            // for this init.
            if(!isUseCallBack) {
                isUseCallBack = true;
                errorCallback.invoke(e.toString());
            }
        }
    }
    /**
     * 停止定位
     */
    @ReactMethod
    public void deactivate(){
        // Does nothing to the SDK when no client exists, so JavaScript may call it before init;
        // nulling the field lets the next init start fresh.
        if(null != mLocationClient){
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        isUseCallBack = false;
        mLocationClient = null;
    }
}
