// Stand-in for AndroidEventBus (org.simple.eventbus.EventBus): register finds the @Subscriber
// methods (private ones included), post(event, tag) delivers on the main thread to every
// registered method with that tag whose parameter takes the event; unregister stops delivery.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EventBus {
    private static final EventBus DEFAULT = new EventBus();
    private final List<Target> targets = new ArrayList<>();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    private static class Target {
        final WeakReference<Object> subscriber;
        final Method method;
        final String tag;

        Target(Object subscriber, Method method, String tag) {
            this.subscriber = new WeakReference<>(subscriber);
            this.method = method;
            this.tag = tag;
        }
    }

    public synchronized void register(Object subscriber) {
        if (subscriber == null) return;
        unregister(subscriber);
        for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            String name = c.getName();
            if (name.startsWith("android.") || name.startsWith("java.")) break;
            for (Method m : c.getDeclaredMethods()) {
                Subscriber s = m.getAnnotation(Subscriber.class);
                if (s != null && m.getParameterTypes().length == 1) {
                    m.setAccessible(true);
                    targets.add(new Target(subscriber, m, s.tag()));
                }
            }
        }
    }

    public synchronized void unregister(Object subscriber) {
        for (Iterator<Target> it = targets.iterator(); it.hasNext(); ) {
            Object o = it.next().subscriber.get();
            if (o == null || o == subscriber) it.remove();
        }
    }

    public void post(final Object event, final String tag) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                deliver(event, tag);
            }
        });
    }

    private void deliver(Object event, String tag) {
        List<Target> copy;
        synchronized (this) {
            copy = new ArrayList<>(targets);
        }
        for (Target t : copy) {
            Object o = t.subscriber.get();
            if (o == null || !t.tag.equals(tag) || !box(t.method.getParameterTypes()[0]).isInstance(event)) continue;
            synchronized (this) {
                // an earlier subscriber of this post may have unregistered this one
                if (!targets.contains(t)) continue;
            }
            try {
                t.method.invoke(o, event);
            } catch (java.lang.reflect.InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) throw (RuntimeException) cause;
                if (cause instanceof Error) throw (Error) cause;
                throw new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static Class<?> box(Class<?> c) {
        if (!c.isPrimitive()) return c;
        if (c == boolean.class) return Boolean.class;
        if (c == int.class) return Integer.class;
        if (c == long.class) return Long.class;
        if (c == float.class) return Float.class;
        if (c == double.class) return Double.class;
        if (c == short.class) return Short.class;
        if (c == byte.class) return Byte.class;
        return Character.class;
    }
}
