package com.veltedor.lib.utils;

/**
 * 内部连接状态回调（守护服务使用）：0 断开，1 已连接，2 重试，3 蓝牙重新打开
 */
public interface BlueToothStateCallback {

    void getbleConnectState(int state);
}
