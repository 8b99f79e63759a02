/*
 * Intercepts methods annotated JPermission, finds a Context for them and passes the annotation's
 * permissions and request code to JPermissionActivity.permissionRequest. The IPermission callback
 * decides what follows. ganted proceeds with the intercepted method. denied and canceled walk the
 * target object's class and its superclasses by reflection and call the methods marked
 * PermissionDenied or PermissionCanceled with a DenyInfo or CancelInfo. When no Context can be
 * found, the request is never made and the intercepted body does not run.
 */
package com.ww.SragGps.aop.aspectj;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.ww.SragGps.aop.annotation.JPermission;
import com.ww.SragGps.aop.annotation.PermissionCanceled;
import com.ww.SragGps.aop.annotation.PermissionDenied;
import com.ww.SragGps.aop.permission.JPermissionActivity;
import com.ww.SragGps.aop.permission.bean.CancelInfo;
import com.ww.SragGps.aop.permission.bean.DenyInfo;
import com.ww.SragGps.aop.permission.callback.IPermission;
import com.ww.SragGps.aop.permission.utils.JPermissionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class JPermissionAspect {
    private static final String TAG = JPermissionAspect.class.getSimpleName();


    @Pointcut("execution(@com.ww.SragGps.aop.annotation.JPermission * *(..))")
    public void onRequestPermission() {

    }

    @Around("onRequestPermission() && @annotation(permission)")
    public void doRequestPermission(final ProceedingJoinPoint joinPoint, final JPermission permission)
            throws Throwable {
        // object is null for a static method, so every instanceof check fails and the lookup falls
        // through to the arguments.
        final Object object = joinPoint.getThis();
        Context context = null;
        //先由this去获取context
        if (joinPoint.getThis() instanceof Context) {
            context = (Context) object;
        }else if (joinPoint.getThis() instanceof Fragment) {
            android.support.v4.app.Fragment fragment = (android.support.v4.app.Fragment) object;
            context = fragment.getActivity();
        }else if (joinPoint.getThis() instanceof android.app.Fragment) {
            android.app.Fragment fragment = (android.app.Fragment) object;
            context = fragment.getActivity();
        }else if (object instanceof View) {
            context = ((View) object).getContext();
        }
        //如果在this中无法获取,就到参数中去找
        if (context == null) {
            // The first argument that is a Context wins, and later ones are ignored.
            for(Object arg : joinPoint.getArgs()) {
                if (arg instanceof Context) {
                    context = (Context) arg;
                    break;
                }
            }
        }
        //如果在参数中也找不到,就去帮助类中或取
        if (context == null) {
            // This is the last resort; if it also yields null, nothing is requested and the method
            // does not run.
            context = JPermissionHelper.getContext();
        }
        // The request goes out only when both a Context and the bound annotation are present.
        if (context != null && permission != null) {
            JPermissionActivity.permissionRequest(context, permission.value(), permission.requestCode(),
                    new IPermission() {
                @Override
                public void ganted() {
                    try {
                        // The original body runs only here, inside the grant callback, so any
                        // exception it throws is printed instead of reaching the caller.
                        joinPoint.proceed();
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
                @Override
                public void denied(final int requestCode, final List<String> denyList) {
                    // The search starts at the target's runtime class and climbs superclasses. It
                    // stops at the first class whose name begins with java. or android., so
                    // handlers declared in framework classes are never looked at.
                    Class clazz = object == null ? null : object.getClass();
                    while (clazz != null) {
                        String name = clazz.getName();
                        if (name.startsWith("java.") || name.startsWith("android.")) {
                            break;
                        }
                        final Method[] declaredMethods = clazz.getDeclaredMethods();
                        if (declaredMethods == null) {
                            clazz = clazz.getSuperclass();
                            continue;
                        }
                        for(Method method : declaredMethods) {
                            if (method.isAnnotationPresent(PermissionDenied.class)) {
                                method.setAccessible(true);
                                Class[] types = method.getParameterTypes();
                                // A handler is called only if it takes exactly one parameter and
                                // that parameter is DenyInfo.
                                if (types == null || types.length != 1) {
                                    return;
                                }
                                if (types[0] != DenyInfo.class) {
                                    return;
                                }
                                final DenyInfo denyInfo = new DenyInfo(requestCode, denyList);
                                int permissionRequestCode = method.getAnnotation(PermissionDenied.class)
                                        .requestCode();
                                try {
                                    // The default requestCode acts as a wildcard. For example, a
                                    // handler annotated with requestCode 7 runs only when the
                                    // refused request used 7, while a handler left at the default
                                    // runs for any request.
                                    if (permissionRequestCode == 180099476) {
                                        method.invoke(object, denyInfo);
                                    } else if (permissionRequestCode == requestCode) {
                                        method.invoke(object, denyInfo);
                                    }
                                } catch (IllegalAccessException e) {
                                    // Reflection failures are only printed, including exceptions
                                    // thrown inside the handler, which arrive wrapped in
                                    // InvocationTargetException.
                                    e.printStackTrace();
                                } catch (InvocationTargetException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Moving to the superclass after each scan lets a handler declared in a
                        // base class be found from a subclass instance.
                        clazz = clazz.getSuperclass();
                    }
                }
                @Override
                public void canceled(final int requestCode) {
                    // Follows the same hierarchy walk and wildcard matching as denied. It looks
                    // for PermissionCanceled handlers taking a single CancelInfo, which carries
                    // only the request code.
                    Class clazz = object == null ? null : object.getClass();
                    while (clazz != null) {
                        String name = clazz.getName();
                        if (name.startsWith("java.") || name.startsWith("android.")) {
                            break;
                        }
                        final Method[] declaredMethods = clazz.getDeclaredMethods();
                        if (declaredMethods == null) {
                            clazz = clazz.getSuperclass();
                            continue;
                        }
                        for(Method method : declaredMethods) {
                            if (method.isAnnotationPresent(PermissionCanceled.class)) {
                                method.setAccessible(true);
                                Class[] types = method.getParameterTypes();
                                if (types == null || types.length != 1) {
                                    return;
                                }
                                if (types[0] != CancelInfo.class) {
                                    return;
                                }
                                final CancelInfo cancelInfo = new CancelInfo(requestCode);
                                int permissionRequestCode = method.getAnnotation(PermissionCanceled.class)
                                        .requestCode();
                                try {
                                    if (permissionRequestCode == 180099476) {
                                        method.invoke(object, cancelInfo);
                                    } else if (permissionRequestCode == requestCode) {
                                        method.invoke(object, cancelInfo);
                                    }
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace();
                                } catch (InvocationTargetException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        clazz = clazz.getSuperclass();
                    }
                }
            });
        }
    }


    public boolean hasSelfPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (permissionExists(permission) && !hasSelfPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    private boolean permissionExists(String permission) {
        Integer minSdkVersion = JPermissionHelper.MIN_SDK_PERMISSIONS.get(permission);
        return minSdkVersion == null || Build.VERSION.SDK_INT >= minSdkVersion;
    }

    private boolean hasSelfPermission(Context context, String permission) {
        try {
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        } catch (RuntimeException e) {
            return false;
        }
    }

}
