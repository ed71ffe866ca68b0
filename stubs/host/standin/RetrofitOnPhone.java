/*
 * Stand-in for the phone's part in Retrofit's platform choice (the host's part). On a phone
 * Retrofit finds the VM named "Dalvik" and delivers every Call.enqueue callback on the main looper;
 * the e-signature code (cert/connect) relies on that: its callbacks post EventBus events that touch
 * views, show toasts and dialogs. Under Robolectric the JVM keeps its own name, so the callbacks
 * would run on OkHttp's threads. install() loads retrofit2.Platform in the test's sandbox while the
 * VM carries the phone's name, then puts the name back (OkHttp, loaded later, keeps its JVM
 * platform). Call it before the first Retrofit is built in the sandbox (e.g. in @Before).
 */
package standin;

import java.lang.reflect.Method;

public final class RetrofitOnPhone {
    private RetrofitOnPhone() {
    }

    public static void install() throws Exception {
        ClassLoader sandbox = RetrofitOnPhone.class.getClassLoader();
        String name = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        Class<?> platform;
        try {
            platform = Class.forName("retrofit2.Platform", true, sandbox);
        } finally {
            System.setProperty("java.vm.name", name);
        }
        Method get = platform.getDeclaredMethod("get");
        get.setAccessible(true);
        if (!get.invoke(null).getClass().getName().equals("retrofit2.Platform$Android")) {
            throw new IllegalStateException("retrofit2.Platform was loaded in this sandbox before install()");
        }
    }
}
