/*
 * Runs any method annotated CheckAccount only when a non-empty "accountId" is cached in Acache.
 * Otherwise the call is skipped and an error is logged.
 */
package com.ww.SragGps.aop.aspectj;

import android.text.TextUtils;

import com.welrodor.utils.common.Acache;
import com.welrodor.utils.common.LogUtils;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

/**
 * 校验账号是否存在
 */
@Aspect
public class CheckAccountAspectj {

    @Pointcut("execution(@com.ww.SragGps.aop.annotation.CheckAccount * *(..))")
    public void methodAnnotatedWithCheckAccount() {

    }

    @Around("methodAnnotatedWithCheckAccount()")
    public void wavePointcutAround(ProceedingJoinPoint joinPoint) throws Throwable {
        String result = Acache.get().getString("accountId");
        // TextUtils.isEmpty treats both null and "" as missing, so either one skips the body.
        if (!TextUtils.isEmpty(result)) {
            joinPoint.proceed();
        }else {
            LogUtils.e("accountId = null");
        }
    }
}
