/*
 * Classifies connectivity into three int states: -1 for none, 0 for mobile data and 1 for WiFi.
 * getNetWorkState derives the state from the active NetworkInfo, and isNetworkConnected and
 * isNetConnect reduce it to a boolean. onReceive recomputes the state on each connectivity
 * broadcast and hands it to the one listener stored by setListener.
 */
package com.norrerix.basicframe.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * <p>
 *
 * 监听网络状态的广播
 */

public class NetworkReceiver extends BroadcastReceiver {

    private static final int NETWORK_NONE = -1;
    private static final int NETWORK_MOBILE = 0;
    private static final int NETWORK_WIFI = 1;


    /**
     * 获取当前网络状态
     *
     * @return = -1表示无网络 = 0 表示移动数据 = 1 表示WiFi
     */
    public static int getNetWorkState(Context context) {
        int netWorkState = NETWORK_NONE;// 网络类型
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // When there is no active network this returns null, which falls to the no-network branch
        // below.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {

            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                // WiFi连接状态
                netWorkState = NETWORK_WIFI; // WiFi网络类型
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // 移动网络连接状态
                netWorkState = NETWORK_MOBILE; // 移动数据网络类型
            } else {
                // A connection of any other type, such as Ethernet, still reports NETWORK_NONE.
                netWorkState = NETWORK_NONE; // 无网络类型
            }

        } else { //无网络
            netWorkState = NETWORK_NONE; // 无网络类型
        }

        return netWorkState;
    }

    /**
     * 判断是否网络连接
     *
     * @return true 有网 false 无网
     */
    public static boolean isNetworkConnected(Context context) {

        return isNetConnect(getNetWorkState(context));
    }


    /**
     * 通过网络状态判断是否有网络
     *
     * @param netState
     * @return
     */
    public static boolean isNetConnect(int netState) {
        // The literals match the private constants, and any value other than 0 or 1 returns false.
        if (netState == 0) {
            // 移动网络
            return true;
        } else if (netState == 1) {
            // 无线网络
            return true;
        } else if (netState == -1) {
            // 无网络
            return false;
        }

        return false;
    }

    /**
     * 当变换的时候
     */
    public interface NetChangeListener {
        void onChangeListener(int state);
    }

    /**
     * Holds at most one listener. A later setListener replaces it, and null silences the receiver.
     */
    public NetChangeListener listener;


    @Override
    public void onReceive(final Context context, final Intent intent) {
        Log.i("NetworkReceiver", "NetworkReceiver changed");
        // Only connectivity broadcasts reach the listener.
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            // The state is read fresh from ConnectivityManager rather than from the intent's
            // extras.
            final int netWorkState = getNetWorkState(context);
            if (listener != null) {
                listener.onChangeListener(netWorkState);
            }
        }
    }

    public void setListener(NetChangeListener listener) {
        this.listener = listener;
    }




}
