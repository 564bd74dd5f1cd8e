/*
 * Stand-in: GoRouter runtime (renamed outside router, no registry serves it). It loads the generated
 * com.dalrarix.router.module.route.*$$Route tables found on the class path, opens activities and
 * fragments by path, hands out services by interface (and alias) and runs interceptors.
 */
package com.dalrarix.router;

import android.content.Context;

import com.dalrarix.router.core.RouteCenter;
import com.dalrarix.router.interfaces.IInterceptor;
import com.dalrarix.router.interfaces.IService;
import com.dalrarix.router.model.Card;
import com.dalrarix.router.module.interfaces.IRouteModule;
import com.dalrarix.router.module.interfaces.IRouteModuleGroup;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public final class GoRouter {
    private static final String TABLE_PACKAGE = "com.dalrarix.router.module.route";
    private static volatile GoRouter instance;

    private Context context;
    private boolean loaded;
    private final Map<String, Class<?>> routes = new HashMap<>();
    private final Map<String, Class<?>> services = new HashMap<>();
    private final Map<Class<?>, Object> serviceInstances = new HashMap<>();
    private final TreeMap<Integer, List<Class<? extends IInterceptor>>> interceptorClasses = new TreeMap<>();
    private List<IInterceptor> interceptors;

    public static GoRouter getInstance() {
        if (instance == null) {
            synchronized (GoRouter.class) {
                if (instance == null) {
                    instance = new GoRouter();
                }
            }
        }
        return instance;
    }

    /** Keeps the application context and loads every route table on the class path. */
    public static synchronized void init(Context context) {
        GoRouter router = getInstance();
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (router.context != null && router.context != app) {
            // a new application (a new process): services and interceptors are created anew
            synchronized (router.serviceInstances) {
                router.serviceInstances.clear();
            }
            router.interceptors = null;
        }
        router.context = app;
        if (router.loaded) {
            return;
        }
        router.loaded = true;
        for (String name : tableClassNames()) {
            try {
                Object table = Class.forName(name, true, GoRouter.class.getClassLoader()).getDeclaredConstructor().newInstance();
                if (table instanceof IRouteModule) {
                    ((IRouteModule) table).load();
                }
            } catch (ReflectiveOperationException | LinkageError e) {
                throw new IllegalStateException("GoRouter: cannot load route table " + name, e);
            }
        }
    }

    public Context getContext() {
        return context;
    }

    public Card build(String path) {
        return new Card(path);
    }

    /** Called by Card.commitActivity / commitFragment while a route group loads. */
    public void register(String path, Class<?> destination) {
        synchronized (routes) {
            routes.put(path, destination);
        }
    }

    /** The class a path opens, loading the path's group on first use; null if no table maps it. */
    public Class<?> findRoute(String path) {
        synchronized (routes) {
            Class<?> destination = routes.get(path);
            if (destination == null && path != null) {
                String[] segments = path.split("/");
                String group = segments.length > 1 ? segments[1] : "";
                IRouteModuleGroup loader = RouteCenter.getRouteGroups().remove(group);
                if (loader != null) {
                    loader.load();
                    destination = routes.get(path);
                }
            }
            return destination;
        }
    }

    public void addService(Class<? extends IService> service) {
        addService(service, null);
    }

    /** Registers the class under every IService interface it implements, and under the alias if one is given. */
    public void addService(Class<? extends IService> service, String alias) {
        synchronized (services) {
            services.put(key(service, alias), service);
            for (Class<?> type : serviceTypes(service)) {
                services.put(key(type, alias), service);
            }
        }
    }

    public void addInterceptor(int priority, Class<? extends IInterceptor> interceptor) {
        synchronized (interceptorClasses) {
            interceptorClasses.computeIfAbsent(priority, p -> new ArrayList<>()).add(interceptor);
            interceptors = null;
        }
    }

    public <T> T getService(Class<T> type) {
        return getService(type, null);
    }

    /** One instance per service class, created and initialised on first request; null if none is registered. */
    public <T> T getService(Class<T> type, String alias) {
        Class<?> service;
        synchronized (services) {
            service = services.get(key(type, alias));
        }
        if (service == null) {
            return null;
        }
        synchronized (serviceInstances) {
            Object instance = serviceInstances.get(service);
            if (instance == null) {
                try {
                    instance = service.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("GoRouter: cannot create service " + service.getName(), e);
                }
                serviceInstances.put(service, instance);
                ((IService) instance).init();
            }
            return type.cast(instance);
        }
    }

    /** No field of the project carries an injection mark, so there is nothing to fill in. */
    public void inject(Object target) {
    }

    /** The interceptors in priority order (lower number first), each created and initialised once. */
    public List<IInterceptor> interceptors() {
        synchronized (interceptorClasses) {
            if (interceptors == null) {
                List<IInterceptor> list = new ArrayList<>();
                for (List<Class<? extends IInterceptor>> classes : interceptorClasses.values()) {
                    for (Class<? extends IInterceptor> c : classes) {
                        try {
                            IInterceptor interceptor = c.getDeclaredConstructor().newInstance();
                            interceptor.init();
                            list.add(interceptor);
                        } catch (ReflectiveOperationException e) {
                            throw new IllegalStateException("GoRouter: cannot create interceptor " + c.getName(), e);
                        }
                    }
                }
                interceptors = list;
            }
            return interceptors;
        }
    }

    private static String key(Class<?> type, String alias) {
        return alias == null ? type.getName() : type.getName() + "#" + alias;
    }

    private static List<Class<?>> serviceTypes(Class<?> c) {
        List<Class<?>> out = new ArrayList<>();
        for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Class<?> i : k.getInterfaces()) {
                collect(i, out);
            }
            if (k != c) {
                out.add(k);
            }
        }
        return out;
    }

    private static void collect(Class<?> i, List<Class<?>> out) {
        if (i == IService.class || !IService.class.isAssignableFrom(i) || out.contains(i)) {
            return;
        }
        out.add(i);
        for (Class<?> parent : i.getInterfaces()) {
            collect(parent, out);
        }
    }

    private static TreeSet<String> tableClassNames() {
        TreeSet<String> names = new TreeSet<>();
        String dir = TABLE_PACKAGE.replace('.', '/');
        try {
            Enumeration<URL> urls = GoRouter.class.getClassLoader().getResources(dir);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if ("file".equals(url.getProtocol())) {
                    String[] files = new File(URLDecoder.decode(url.getPath(), "UTF-8")).list();
                    for (String f : files == null ? new String[0] : files) {
                        if (f.endsWith("$$Route.class")) {
                            names.add(TABLE_PACKAGE + "." + f.substring(0, f.length() - 6));
                        }
                    }
                } else if ("jar".equals(url.getProtocol())) {
                    JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        String n = e.nextElement().getName();
                        if (n.startsWith(dir + "/") && n.endsWith("$$Route.class") && n.indexOf('/', dir.length() + 1) < 0) {
                            names.add(n.substring(0, n.length() - 6).replace('/', '.'));
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("GoRouter: cannot list route tables", e);
        }
        return names;
    }
}
