/*
 * Stand-in for the band SDK's native helper launcher (libhelper.so, a daemon that keeps
 * HostMonitor alive). No native helper exists here, so both calls do nothing.
 */
package com.veltedor.lib.service;

public class NativeRuntime {

    private static final NativeRuntime INSTANCE = new NativeRuntime();

    public static NativeRuntime getInstance() {
        return INSTANCE;
    }

    public void RunExecutable(String packageName, String libName, String processName, String service) {
    }

    public void startService(String service, String rootPath) {
    }
}
