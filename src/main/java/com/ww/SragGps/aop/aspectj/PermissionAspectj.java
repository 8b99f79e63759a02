/*
 * Wraps methods annotated Permission so their body runs only after the user grants every listed
 * permission. On Android M and above, it requests them through RxPermissions on the activity
 * ActManager reports as current. It proceeds from the subscriber when the Boolean result is true
 * and shows a toast otherwise. Below M it proceeds at once, and with no current activity the body
 * is skipped and only an error is logged.
 */
package com.ww.SragGps.aop.aspectj;

import android.app.Activity;
import android.os.Build;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.welrodor.utils.common.ActManager;
import com.welrodor.utils.common.LogUtils;
import com.welrodor.utils.common.ToastUtils;
import com.ww.SragGps.aop.annotation.Permission;

import io.reactivex.functions.Consumer;

import java.lang.reflect.Method;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;

@Aspect
public class PermissionAspectj {
    /**
     * Shared by all advised calls on this aspect instance. It is rewritten on each check and read
     * again for the toast when the result arrives.
     */
    private Activity currentActivity;

    @Pointcut("execution(@com.ww.SragGps.aop.annotation.Permission * *(..))")
    public void methodAnnotatedWithPermission() {

    }

    @Around("methodAnnotatedWithPermission()")
    public void wavePointcutAround(ProceedingJoinPoint joinPoint) throws Throwable {
        MethodSignature methodSignature = (MethodSignature) joinPoint.getSignature();

        // The annotation is read from the signature's Method by reflection rather than bound as an
        // advice parameter.
        Method method = methodSignature.getMethod();//获取要执行的方法
        Permission annotation = method.getAnnotation(Permission.class);//获取方法上的注解
        String[] permissions = annotation.value();//获取注解上的值
        checkPermissions(joinPoint, permissions);
    }

    /**
     * 权限检测
     * @param joinPoint
     * @param permissions
     */
    private void checkPermissions(ProceedingJoinPoint joinPoint, String[] permissions) throws Throwable {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            currentActivity = ActManager.getInstance().currentActivity();
            if (currentActivity != null) {
                // A new RxPermissions on each call ties the request to whichever activity was
                // current at that moment.
                RxPermissions rxPermissions = new RxPermissions(currentActivity);
                rxPermissions
                        .request(permissions)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) throws Exception {
                                // 当所有权限都允许之后，返回true
                                if (granted) {
                                    try {
                                        // Proceeding inside the subscriber means an exception from
                                        // the body is printed here instead of propagating to the
                                        // caller.
                                        joinPoint.proceed();//执行切点对应的方法体
                                    } catch (Throwable throwable) {
                                        throwable.printStackTrace();
                                    }
                                } else {
                                    ToastUtils.show(currentActivity,"未授权权限，部分功能将不能使用");
                                }
                            }
                        });
            }else {
                LogUtils.e("currentActivity = null");
            }
        } else joinPoint.proceed();// below M the permissions were granted at install
    }
    /**
     * 运行时长监测
     */
    private void userBehaviorStatistics(String className, String methodName, long beginTime) {
        LogUtils.e(String.format("%s类中%s方法执行,耗时：%dms", className, methodName, System.currentTimeMillis() - beginTime));
    }
    /**
     * 按条件运行时长监测
     */
    private void userBehaviorStatistics(String className, String methodName, String argsName, long beginTime) {
        LogUtils.e(String.format("%s类中%s方法执行，%s情况下执行,耗时：%dms", className, methodName, argsName, System.currentTimeMillis() - beginTime));
    }
}
