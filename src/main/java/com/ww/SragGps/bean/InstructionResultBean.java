/*
 * Wraps the answer to a sent instruction in a nested bean whose code and result text tell how the
 * send went.
 */
package com.ww.SragGps.bean;

/**
 * The answer to sending an instruction.
 */
public class InstructionResultBean {

    private ResultBeanBean resultBean;

    public ResultBeanBean getResultBean() {
        return resultBean;
    }

    public static class ResultBeanBean {
        private int code;
        private String result;

        public int getCode() {
            return code;
        }

        public String getResult() {
            return result;
        }
    }
}
