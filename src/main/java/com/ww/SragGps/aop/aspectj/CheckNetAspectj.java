/*
 * Wraps methods annotated CheckNet so their body runs only while the device reports an active,
 * available network. Otherwise the body is skipped and a toast shows the net_error_exception
 * string with "!" appended.
 */
package com.ww.SragGps.aop.aspectj;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.welrodor.utils.common.ToastUtils;
import com.ww.SragGps.App;
import com.ww.SragGps.R;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

/**
 * 判断网络状态
 */
@Aspect
public class CheckNetAspectj {

    @Pointcut("execution(@com.ww.SragGps.aop.annotation.CheckNet * *(..))")
    public void methodAnnotatedWithCheckNet() {

    }

    @Around("methodAnnotatedWithCheckNet()")
    public void wavePointcutAround(ProceedingJoinPoint joinPoint) throws Throwable {
        Context context = App.getContext();
        if (isConnected(context)) {
            joinPoint.proceed();
        }else ToastUtils.show(context, App.getStringRes(R.string.net_error_exception) + "!");
    }

    public boolean isConnected(Context context){
        ConnectivityManager mConnectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, and that counts as
        // offline; otherwise isAvailable decides.
        NetworkInfo info = mConnectivity.getActiveNetworkInfo();
        if(info==null){
            return false;
        }
        return info.isAvailable();
    }
}
