/*
 * Holds one page of instruction history as a list of InstructionBean entries. Each entry pairs the
 * instruction's name and request text with the device's response text and names the sending
 * account. It also records the send and response times, and its status tells how the exchange
 * ended.
 */
package com.ww.SragGps.bean;

import java.util.List;

/**
 * A page of the instructions sent to a device.
 */
public class HistoryInstructions {

    private List<InstructionBean> data;

    public List<InstructionBean> getData() {
        return data;
    }

    /** status: 0 sent, 1 answered, -1 failed. Times are epoch milliseconds. */
    public static class InstructionBean {
        private String instructionName;
        private String imei;
        private String senderRiskAccount;
        private String request;
        private String response;
        private int status;
        private long sendTime;
        private long responseTime;

        public String getInstructionName() {
            return instructionName;
        }

        public String getImei() {
            return imei;
        }

        public String getSenderRiskAccount() {
            return senderRiskAccount;
        }

        public String getRequest() {
            return request;
        }

        public String getResponse() {
            return response;
        }

        public int getStatus() {
            return status;
        }

        public long getSendTime() {
            return sendTime;
        }

        public long getResponseTime() {
            return responseTime;
        }
    }
}
