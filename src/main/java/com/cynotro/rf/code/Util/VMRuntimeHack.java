/*
 * The runtime instance and both tracking methods are looked up once in the constructor; after
 * that, each public call goes through invoke, which turns every failure or missing piece into
 * false.
 */
package com.cynotro.rf.code.Util;

import java.lang.reflect.Method;

/**
 * Reports bitmap memory to the Dalvik runtime through the hidden
 * VMRuntime.trackExternalAllocation/trackExternalFree methods. Runtimes without them (Android 3.0
 * and later, plain JVMs) make both calls return false.
 */
public class VMRuntimeHack {
    private Object runtime = null;
    private Method trackAllocation = null;
    private Method trackFree = null;

    public VMRuntimeHack() {
        try {
            Class<?> runtimeClass = Class.forName("dalvik.system.VMRuntime");
            Method allocation = runtimeClass.getMethod("trackExternalAllocation", long.class);
            Method free = runtimeClass.getMethod("trackExternalFree", long.class);
            // The methods are stored only after all three lookups succeed, so a failure part-way
            // leaves both of them null.
            runtime = runtimeClass.getMethod("getRuntime").invoke(null);
            trackAllocation = allocation;
            trackFree = free;
        } catch (Throwable e) {
            runtime = null;
        }
    }

    public boolean trackAlloc(long size) {
        return invoke(trackAllocation, size);
    }

    public boolean trackFree(long size) {
        return invoke(trackFree, size);
    }

    private boolean invoke(Method method, long size) {
        if (runtime == null || method == null) {
            return false;
        }
        try {
            Object result = method.invoke(runtime, size);
            // A void method yields null, which is not a Boolean, and counts as success; only a
            // Boolean false is returned as false.
            return !(result instanceof Boolean) || (Boolean) result;
        } catch (Throwable e) {
            return false;
        }
    }
}
